/*
 * Holds four JSON values: an app id, a name, a URL and an int stored under "islywj". Gson fills
 * them by reflection, and the getters return them unchanged.
 */
package com.quavirex.android.entity;

import com.google.gson.annotations.SerializedName;

public class Precondition {

    @SerializedName("appid")
    private String appId;
    @SerializedName("islywj")
    private int isLywj;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getAppId() {
        return appId;
    }

    public int getIsLywj() {
        return isLywj;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

}
