/*
 * Describes a gift entry that Gson parses and that can be passed between Android components as a
 * Parcelable. Only code and receive have setters, so those two can change on an existing instance
 * after parsing. Any such change travels with the object the next time it is written to a Parcel.
 * The Parcel constructor and writeToParcel share one fixed field order.
 */
package com.quavirex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Gift implements Parcelable {

    @SerializedName("gift_id")
    private int giftId;
    @SerializedName("name")
    private String name;
    @SerializedName("detail")
    private String detail;
    @SerializedName("usage")
    private String usage;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("code")
    private String code;
    @SerializedName("receive")
    private int receive;
    // 剩余个数
    @SerializedName("surplus")
    private String surplus;
    // 总数量
    @SerializedName("num")
    private int number;
    @SerializedName("status")
    private int status;

    /**
     * Reads giftId, six strings, receive, surplus, number and status in that order. surplus is a
     * string sitting between two ints, so moving it on only one side would misread every field
     * after it.
     */
    protected Gift(Parcel in) {
        giftId = in.readInt();
        name = in.readString();
        detail = in.readString();
        usage = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        code = in.readString();
        receive = in.readInt();
        surplus = in.readString();
        number = in.readInt();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changes only this instance. The new code is what the next writeToParcel call sends.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getDetail() {
        return detail;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getReceive() {
        return receive;
    }

    /**
     * Like setCode, this affects only this object and the data it later writes to a Parcel.
     */
    public void setReceive(int receive) {
        this.receive = receive;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getSurplus() {
        return surplus;
    }

    public String getUsage() {
        return usage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(giftId);
        dest.writeString(name);
        dest.writeString(detail);
        dest.writeString(usage);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(code);
        dest.writeInt(receive);
        dest.writeString(surplus);
        dest.writeInt(number);
        dest.writeInt(status);
    }

    /**
     * Parcelable requires this public static field; Android uses it to rebuild Gift objects and
     * arrays from a Parcel.
     */
    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

}
