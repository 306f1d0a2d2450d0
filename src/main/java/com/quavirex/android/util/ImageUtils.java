/*
 * Static image helpers. One renders a view into an ARGB_8888 bitmap. The other writes a bitmap as
 * a PNG into the shared public pictures folder, reporting success as a boolean and logging
 * failures through AppLog.
 */
package com.quavirex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Draws the view as it is laid out into a new bitmap.
     */
    public static Bitmap captureView(View view) {
        // Bitmap.createBitmap rejects a zero size. A view not yet laid out (0 by 0) therefore gets
        // a blank 1 by 1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as name.png in the pictures folder; true on success.
     */
    public static boolean saveImage(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder when it is missing. If that fails, nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // An existing file of the same name is overwritten, and the stream is closed even on
        // failure. PNG is lossless, so the quality of 100 has no effect.
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Failures are logged and reported as false rather than thrown.
            AppLog.errorLog("ImageUtils", "saveImage: " + e.getMessage());
            return false;
        }
    }
}
