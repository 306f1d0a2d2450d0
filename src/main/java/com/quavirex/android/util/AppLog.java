/*
 * Writes debug and error log lines through android.util.Log only while the LywjApi singleton
 * reports debug mode; otherwise messages are dropped.
 */
package com.quavirex.android.util;

import android.util.Log;

import com.quavirex.android.LywjApi;

//自带日志管理工具
public class AppLog {
    public static void debugLog(String tag, String msg) {
        if (LywjApi.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void errorLog(String tag, String msg) {
        if (LywjApi.getInstance().isDebug()) {
            Log.e(tag, msg);
        }
    }
}
