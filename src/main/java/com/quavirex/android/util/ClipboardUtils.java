/*
 * Two static Android helpers: one copies plain text to the system clipboard, the other reads the
 * status bar height from the platform's dimension resource.
 */
package com.quavirex.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever clip was on the clipboard. The label "text" only describes the clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The status bar height in pixels, 0 where the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no such dimension, and the check below
        // turns that into a height of 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
