/*
 * Two process-wide mutable static settings, read and written directly without synchronization.
 */
package com.quavirex.android.util;

public class AppConfig {

    public static boolean enabled = true;

    public static String defaultText = "";
}
