/*
 * Callback for auto-login verification: it receives either the verified user or an error code and
 * message.
 */
package com.quavirex.android.net.listener;

import com.quavirex.android.entity.UserInfo;

/**
 * 自动登录
 */
public interface OnAutoLoginVerifyCallback {
    void onVerifySuccess(UserInfo userInfo);
    void onVerifyFailed(int code, String message);
}
