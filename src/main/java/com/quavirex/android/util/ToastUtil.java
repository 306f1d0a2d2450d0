/*
 * Shows text in one shared centered Toast that initToast must create first; calling a show method
 * before that throws NullPointerException.
 */
package com.quavirex.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void showToastFor(int duration, String format, Object... args) {
        toast.setDuration(duration);
        // Formats only when arguments are given, so text containing % passes through unchanged
        // without them; e.g. "50%" with no args is shown as is.
        String text = (args.length > 0) ? String.format(format, args) : format;
        toast.setText(text);
        toast.show();
    }

    public static void initToast(Context context) {
        toast = Toast.makeText(context,"", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
    }

    public static void showToast(String str){
        showFormattedToast(str);
    }

    public static void showFormattedToast(String str,Object... args) {
        if (TextUtils.isEmpty(str)){
            return;
        }
        showToastFor(Toast.LENGTH_SHORT, str, args);
    }
}
