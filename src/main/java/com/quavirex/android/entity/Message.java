/*
 * Maps one news-style message from JSON. Gson builds the nested list of MessageImage entries
 * element by element from the "imgs" array and leaves the list null when that key is absent.
 */
package com.quavirex.android.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Message {

    @SerializedName("content")
    private String content;
    @SerializedName("formatdate")
    private String formatDate;
    @SerializedName("imgs")
    private List<MessageImage> messageImages;
    @SerializedName("newstitle")
    private String newsTitle;
    @SerializedName("url")
    private String url;

    public String getContent() {
        return content;
    }

    public String getFormatDate() {
        return formatDate;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this
     * message.
     */
    public List<MessageImage> getMessageImages() {
        return messageImages;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getUrl() {
        return url;
    }

}
