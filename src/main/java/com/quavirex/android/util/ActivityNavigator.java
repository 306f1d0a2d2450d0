/*
 * Launches the given activity class from a context through an explicit intent carrying no extras
 * or flags.
 */
package com.quavirex.android.util;

import android.content.Context;
import android.content.Intent;

//页面跳转管理
public class ActivityNavigator {

    public static void startActivity(final Context context, final Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }
}
