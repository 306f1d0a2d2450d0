// Stand-in for the QR image library: QR bitmaps made with zxing core, optionally with a logo in the
// middle (encoded at the highest error correction so the covered modules are recovered).
package com.quavirex.android.ui.view.qrcode.cuteqr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class CuteR {
    private static final int SIZE = 400;
    /**
     * The logo's side as a fraction of the QR bitmap's side.
     */
    private static final float LOGO_FRACTION = 0.2f;

    private CuteR() {
    }

    /**
     * Dark modules in color when colorful, else black, on white; null for empty or unencodable
     * text.
     */
    public static Bitmap ProductNormal(String text, boolean colorful, int color) {
        return encode(text, colorful ? color : Color.BLACK, ErrorCorrectionLevel.M);
    }

    /**
     * As ProductNormal, with the logo fitted into a white square in the middle.
     */
    public static Bitmap ProductLogo(Bitmap logo, String text, boolean colorful, int color) {
        Bitmap qr = encode(text, colorful ? color : Color.BLACK, ErrorCorrectionLevel.H);
        if (qr == null || logo == null || logo.getWidth() <= 0 || logo.getHeight() <= 0) {
            return qr;
        }
        int side = Math.round(qr.getWidth() * LOGO_FRACTION);
        int pad = side / 10;
        int left = (qr.getWidth() - side) / 2;
        int top = (qr.getHeight() - side) / 2;
        Canvas canvas = new Canvas(qr);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(left - pad, top - pad, left + side + pad, top + side + pad, white);
        float scale = Math.min((float) side / logo.getWidth(), (float) side / logo.getHeight());
        int w = Math.round(logo.getWidth() * scale);
        int h = Math.round(logo.getHeight() * scale);
        int x = left + (side - w) / 2;
        int y = top + (side - h) / 2;
        canvas.drawBitmap(logo, null, new Rect(x, y, x + w, y + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return qr;
    }

    private static Bitmap encode(String text, int dark, ErrorCorrectionLevel level) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? dark : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
