/*
 * Represents a coupon parsed by Gson that can be passed between Android components as a
 * Parcelable. Coupons are ordered by their numeric spending limit. Both limit and reduction arrive
 * as strings. getLimitDouble converts limit on every call, and compareTo uses that number, so
 * sorting a list of coupons puts the smallest limit first. Writing to and reading from a Parcel
 * share one fixed field order.
 */
package com.quavirex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Coupon implements Parcelable, Comparable<Coupon> {

    @SerializedName("coupon_id")
    private int couponId;
    @SerializedName("name")
    private String name;
    @SerializedName("coin")
    private String coin;
    @SerializedName("receive_start_time")
    private String receiveStartTime;
    @SerializedName("receive_end_time")
    private String receiveEndTime;
    @SerializedName("use_start_time")
    private String useStartTime;
    @SerializedName("use_end_time")
    private String useEndTime;
    @SerializedName("limit")
    private String limit;
    @SerializedName("reduction")
    private String reduction;
    @SerializedName("receive")
    private int receive;
    @SerializedName("status")
    private int status;

    /**
     * Reads couponId, then seven strings, then receive and status, matching writeToParcel position
     * by position. The seven strings are indistinguishable in the Parcel, so any mismatch swaps
     * values without an error.
     */
    protected Coupon(Parcel in) {
        couponId = in.readInt();
        name = in.readString();
        coin = in.readString();
        receiveStartTime = in.readString();
        receiveEndTime = in.readString();
        useStartTime = in.readString();
        useEndTime = in.readString();
        limit = in.readString();
        reduction = in.readString();
        receive = in.readInt();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCoin() {
        return coin;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getLimit() {
        return limit;
    }

    /**
     * Parses limit anew on every call. For example, "10.5" yields 10.5, while a non-numeric string
     * such as "abc" prints a stack trace and yields 0.
     */
    public Double getLimitDouble() {
        double limitDouble;
        try {
            limitDouble = Double.valueOf(limit);
        } catch (NumberFormatException e) {
            limitDouble = 0;
            e.printStackTrace();
        }
        return limitDouble;
    }

    public String getName() {
        return name;
    }

    public int getReceive() {
        return receive;
    }

    public String getReceiveEndTime() {
        return receiveEndTime;
    }

    public String getReceiveStartTime() {
        return receiveStartTime;
    }

    public String getReduction() {
        return reduction;
    }

    public int getStatus() {
        return status;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    /**
     * Keep this order identical to the Parcel constructor: int, seven strings, int, int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(couponId);
        dest.writeString(name);
        dest.writeString(coin);
        dest.writeString(receiveStartTime);
        dest.writeString(receiveEndTime);
        dest.writeString(useStartTime);
        dest.writeString(useEndTime);
        dest.writeString(limit);
        dest.writeString(reduction);
        dest.writeInt(receive);
        dest.writeInt(status);
    }

    /**
     * Parcelable requires this public static field; Android uses it to recreate Coupon objects and
     * arrays from a Parcel.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Orders coupons by their parsed limit. A coupon with limit "50" sorts before one with "100".
     * An unparsable limit counts as 0, so it sorts before every positive limit.
     */
    @Override
    public int compareTo(Coupon o) {
        return Double.compare(this.getLimitDouble(), o.getLimitDouble());
    }
}
