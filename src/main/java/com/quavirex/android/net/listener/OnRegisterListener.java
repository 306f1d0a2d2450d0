/*
 * Register listener that receives the new user on success or a failure message.
 */
package com.quavirex.android.net.listener;

import com.quavirex.android.entity.UserInfo;

public interface OnRegisterListener {
    void onRegisterSuccess(UserInfo userInfo);

    void onRegisterFailed(String message);
}
