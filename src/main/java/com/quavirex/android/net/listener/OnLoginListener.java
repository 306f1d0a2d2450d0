/*
 * Login listener that receives the signed-in user, a logout message or a failure message.
 */
package com.quavirex.android.net.listener;

import com.quavirex.android.entity.UserInfo;

public interface OnLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginOut(String message);

    void onLoginFailed(String message);
}
