/*
 * Keeps the current user's info as JSON in shared preferences under the key user_info, through an
 * eagerly created singleton. setApplication must be called before saving or reading, since both
 * use that application as the preferences context.
 */
package com.quavirex.android.util;

import android.app.Application;
import android.text.TextUtils;

import com.quavirex.android.entity.UserInfo;
import com.quavirex.android.json.GsonUtil;

//会话管理
public class SessionManager {

    private static volatile SessionManager instance = new SessionManager();

    private Application application;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public String getToken() {
        // Decodes the stored JSON up to three times per call; returns empty when there is no user
        // or no token.
        return getUserInfo() == null || TextUtils.isEmpty(getUserInfo().getToken()) ? "" : getUserInfo().getToken();
    }

    public void setApplication(Application application) {

        this.application = application;
    }

    //保存用户信息
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            SharedPrefs.putString(application, "user_info", "");
        } else {
            String json = GsonUtil.toJson(userInfo);
            SharedPrefs.putString(application, "user_info", json);
        }

    }

    //获取用户信息
    public UserInfo getUserInfo() {
        String userInfoJson = SharedPrefs.getString(application, "user_info");

        return GsonUtil.fromJson(userInfoJson, UserInfo.class);
    }
}
