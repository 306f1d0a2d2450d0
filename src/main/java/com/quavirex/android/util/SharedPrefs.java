/*
 * Reads and writes values in one private preferences file named by prefsName. readPref and
 * writePref pick the typed getter or setter from the runtime class of the default or value, and
 * only the String pair is public. Writes use apply, so the in-memory value updates at once while
 * the disk write is queued asynchronously.
 */
package com.quavirex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

//共享参数工具类
public class SharedPrefs {
    private static String prefsName = "LywjSharedPreferences";

    //私有静态方法
    //读取对应的参数
    private static Object readPref(Context context,String key,Object defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);

        // The default's type selects the getter; a stored value of another type under the same key
        // makes the getter throw ClassCastException.
        if (defValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        }

        if (defValue instanceof String) {
            return sharedPreferences.getString(key, (String) defValue);
        }

        if (defValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defValue);
        }

        if (defValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        }

        if (defValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        }

        // Unsupported default types, including null, return null.
        return null;
    }

    //获取字符串类
    public static String getString(Context context, String key)
    {
        Object value = readPref(context, key, "");
        // Falls back when the read yields a non-String or null.
        return (value instanceof String) ? (String) value : "";
    }

    //保存字符串参数键值对
    public static void putString(Context context, String key, String val)
    {
        writePref(context, key, val);
    }

    //写入参数值---依赖于具体数据类型
    private static void writePref(Context context,String key,Object value){
        try {
            SharedPreferences.Editor editor=context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE).edit();

            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }

            // A value of an unsupported type, including null, sets nothing, but apply still runs.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
