/*
 * Requests runtime permissions and reports success through one static callback. requestPermissions
 * stores the callback and checks which permissions are still denied. It then either asks the
 * activity for them (API 23 and above) or calls onGranted at once when a callback is set. The
 * activity must forward its onRequestPermissionsResult results to onRequestPermissionsResult here,
 * which calls onGranted only when every result is granted; a denial produces no callback. Because
 * the callback is a single static field, a second request replaces the first one's callback.
 */
package com.quavirex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

//动态权限请求
public class PermissionUtil {
    /**
     * 用于回调处理
     */
    private static PermissionCallback callback;

    /**
     * 请求权限
     *
     * @param activity    需要请求权限的activity
     * @param requestCode 请求码
     * @param permissions 请求的权限
     * @param callback    权限请求回调
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        // Stored before any check so the forwarded result can reach it later; it stays set after
        // use.
        PermissionUtil.callback = callback;
        String[] deniedPermissions = getDeniedPermissions(activity, permissions);
        // Asks for the full list, not only the denied ones; below API 23 there are no runtime
        // prompts, so that path reports granted directly.
        if (deniedPermissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsFromActivity(activity, permissions, requestCode);
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * 权限申请结果，由activity的onRequestPermissionsResult转交；全部授予时回调
     *
     * @param grantResults 各权限的授予结果
     */
    public static void onRequestPermissionsResult(int[] grantResults) {
        // An empty result array or a missing callback ends here without any callback.
        if (callback == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onGranted();
    }

    /**
     * 向activity请求权限
     *
     * @param context     请求权限的activity
     * @param permissions 请求的权限
     * @param requestCode 请求码
     */
    public static void requestPermissionsFromActivity(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(permissions, requestCode);
        } else {
            throw new IllegalArgumentException("Context must be an Activity");
        }
    }

    /**
     * 获取未授予的权限
     *
     * @param context     请求权限的activity
     * @param permissions 请求的权限
     */
    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            int ret = ContextCompat.checkSelfPermission(context, permission);
            if (ret == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        String[] strings = new String[deniedPermissions.size()];
        return deniedPermissions.toArray(strings);
    }

    /**
     * 权限申请结果回调接口
     */
    public interface PermissionCallback {
        void onGranted();
    }
}
