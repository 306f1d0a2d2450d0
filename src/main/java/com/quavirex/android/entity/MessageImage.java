/*
 * Holds one image string read from the JSON key "img".
 */
package com.quavirex.android.entity;

import com.google.gson.annotations.SerializedName;

public class MessageImage {

    @SerializedName("img")
    private String image;

    public String getImage() {
        return image;
    }

}
