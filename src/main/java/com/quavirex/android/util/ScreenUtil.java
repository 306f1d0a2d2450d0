/*
 * Converts dp to pixels, reads window and screen sizes, and builds a centered empty-state view
 * from the empty_view layout. getScreenHeight and getScreenWidth go through getDisplayMetrics,
 * which reuses one static DisplayMetrics object refreshed on each call.
 */
package com.quavirex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ScreenUtil {
    private static DisplayMetrics metrics = null;

    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density, not a context's, and adds 0.5 before truncating to
        // round; e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getActivityWidth(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static DisplayMetrics getDisplayMetrics(Context activity) {
        DisplayMetrics ret = null;
        // Any exception is swallowed and null returned; getScreenHeight and getScreenWidth then
        // throw NullPointerException.
        try {
            Display dis = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (dis == null) {
                ret = activity.getResources().getDisplayMetrics();
            } else {
                if (metrics == null) {
                    metrics = new DisplayMetrics();
                }
                dis.getMetrics(metrics);
                // The shared static object is returned, so a later call overwrites values a caller
                // still holds.
                ret = metrics;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static View createEmptyView(Context context, String text) {
        View v = LayoutInflater.from(context)
                .inflate(ResourceIds.getLayoutId(context, "empty_view"), null, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        v.setLayoutParams(lp);
        ((TextView) v.findViewById(ResourceIds.getViewId(context, "tvEmpty"))).setText(text);
        return v;
    }

    /**
     * 返回屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 返回屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }
}
