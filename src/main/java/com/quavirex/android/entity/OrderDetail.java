/*
 * Carries one order record parsed by Gson and moves it between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel share a fixed sequence: three strings, a double, two
 * ints and a double. Keeping both sides in step is the only rule the class keeps. The getters just
 * return the stored values.
 */
package com.quavirex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderDetail implements Parcelable {

    @SerializedName("order_no")
    private String orderNumber;
    @SerializedName("date")
    private String date;
    @SerializedName("pay_way")
    private String payWay;
    @SerializedName("amount")
    private double amount;
    @SerializedName("status")
    private int status;
    @SerializedName("price_type")
    private int priceType;
    @SerializedName("balance")
    private double balance;

    /**
     * Reads by position. amount and balance are both doubles with two ints between them, so a
     * misordered read would not fail and would silently mix the values.
     */
    protected OrderDetail(Parcel in) {
        orderNumber = in.readString();
        date = in.readString();
        payWay = in.readString();
        amount = in.readDouble();
        status = in.readInt();
        priceType = in.readInt();
        balance = in.readDouble();
    }

    /**
     * Parcelable requires this public static field; Android uses it to rebuild OrderDetail objects
     * and arrays from a Parcel.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    public double getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }

    public String getDate() {
        return date;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPayWay() {
        return payWay;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNumber);
        dest.writeString(date);
        dest.writeString(payWay);
        dest.writeDouble(amount);
        dest.writeInt(status);
        dest.writeInt(priceType);
        dest.writeDouble(balance);
    }
}
