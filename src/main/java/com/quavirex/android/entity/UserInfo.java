/*
 * Holds a token, user id, avatar, nickname, message and phone, all as strings parsed from JSON.
 * The avatar field reads the "headimgurl" key, so the Java name and the JSON key differ. Only
 * getters exist, so values cannot be changed after parsing.
 */
package com.quavirex.android.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("token")
    private String token;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("headimgurl")
    private String avatar;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("message")
    private String message;
    @SerializedName("phone")
    private String phone;

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

}
