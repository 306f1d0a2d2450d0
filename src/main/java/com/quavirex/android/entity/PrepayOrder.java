/*
 * Pairs a URL with an order number parsed from JSON and lets the pair be passed between Android
 * components as a Parcelable.
 */
package com.quavirex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PrepayOrder implements Parcelable {

    @SerializedName("url")
    private String url;
    @SerializedName("order_no")
    private String orderNo;

    /**
     * Reads url before orderNo, matching writeToParcel. Both are strings, so reversing the order
     * on one side would swap the two values without any error.
     */
    protected PrepayOrder(Parcel in) {
        url = in.readString();
        orderNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(orderNo);
    }

    /**
     * Parcelable requires this public static field; Android uses it to rebuild PrepayOrder objects
     * and arrays from a Parcel.
     */
    public static final Creator<PrepayOrder> CREATOR = new Creator<PrepayOrder>() {
        @Override
        public PrepayOrder createFromParcel(Parcel in) {
            return new PrepayOrder(in);
        }

        @Override
        public PrepayOrder[] newArray(int size) {
            return new PrepayOrder[size];
        }
    };

    public String getOrderNo() {
        return orderNo;
    }

    public String getUrl() {
        return url;
    }

}
