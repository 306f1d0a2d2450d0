/*
 * Stores the last activity the menu was attached to as a weak reference, so it does not keep a
 * finished activity from being collected.
 */
package com.quavirex.android.ui.view.floatingview;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The context the floating menu lives in: the activity it was last put over.
 */
public class EnContext {
    private static WeakReference<Context> context;

    public static Context get() {
        // Returns null before any set and after the referenced context has been collected.
        return context == null ? null : context.get();
    }

    public static void set(Context newContext) {
        context = new WeakReference<>(newContext);
    }
}
