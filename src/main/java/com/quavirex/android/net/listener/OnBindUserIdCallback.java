/*
 * Callback for binding a user ID: success carries nothing, and failure carries a message.
 */
package com.quavirex.android.net.listener;

/**
 * 绑定用户回调
 */
public interface OnBindUserIdCallback {
    void onBindSuccess();

    void onBindFailed(String message);
}
