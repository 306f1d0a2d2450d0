/*
 * Looks up resource ids by name at runtime with Resources.getIdentifier, searching the context's
 * package for the given resource type. Each lookup returns 0 when no resource of that name and
 * type exists, so callers must check before inflating or finding views. Overloads without a
 * Context take EnContext.get() first and fall back to the LywjApi singleton's context when that is
 * null.
 */
package com.quavirex.android.util;

import android.content.Context;

import com.quavirex.android.LywjApi;
import com.quavirex.android.ui.view.floatingview.EnContext;

//获取R文件的id管理类
public class ResourceIds {
    //获取R文件中的dimen的id
    public static int getDimenId(Context context, String resName) {
        // The package searched is the passed context's own package, so a context from another
        // package searches that package instead.
        return context.getResources().getIdentifier(resName, "dimen",
                context.getPackageName());
    }

    //获取R文件中的颜色id
    public static int getColorId(String resName) {
        // Prefers the EnContext context and falls back to the LywjApi context; if both are null
        // the next line throws NullPointerException.
        Context context = EnContext.get();
        if (context == null) context = LywjApi.getInstance().getContext();
        return context.getResources().getIdentifier(resName, "color",
                context.getPackageName());
    }

    //获取R文件中的drawable的id
    public static int getDrawableId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable",
                context.getPackageName());
    }

    //获取R文件中的id
    public static int getViewId(String resName) {
        Context context = EnContext.get();
        if (context == null) context = LywjApi.getInstance().getContext();
        return context.getResources().getIdentifier(resName, "id",
                context.getPackageName());
    }

    //获取R文件中的id
    public static int getViewId(Context context, String resName) {
        // Same lookup as the context-free overload but without the fallback chain, so the caller
        // decides which package's resources are searched.
        return context.getResources().getIdentifier(resName, "id",
                context.getPackageName());
    }

    //获取R文件中的布局id
    public static int getLayoutId(String resName) {
        Context context = EnContext.get();
        if (context == null) context = LywjApi.getInstance().getContext();
        return context.getResources().getIdentifier(resName, "layout",
                context.getPackageName());
    }

    //获取R文件中的布局id
    public static int getLayoutId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "layout",
                context.getPackageName());
    }

    //获取R文件中的字符串id
    public static int getStringId(String resName) {
        Context context = EnContext.get();
        if (context == null) context = LywjApi.getInstance().getContext();
        return context.getResources().getIdentifier(resName, "string",
                context.getPackageName());
    }

    //获取R文件中的字符串id
    public static int getStringId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string",
                context.getPackageName());
    }

    //获取R文件中的Style的id
    public static int getStyleId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "style",
                context.getPackageName());
    }
}
