/*
 * Describes one payment method from JSON, including its balance, ratio and a list of Coupon
 * objects that Gson builds from the "coupon" array. Coupon implements Comparable by limit, so
 * callers can sort this list directly. The name and logo URL have setters, so code can replace the
 * server values on an existing instance.
 */
package com.quavirex.android.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayInfo {
    @SerializedName("c_id")
    private int payId;
    @SerializedName("name")
    private String methodName;
    @SerializedName("logo")
    private String methodUrl;
    @SerializedName("recharge_status")
    private int rechargeStatus;
    @SerializedName("withdraw_status")
    private int withdrawStatus;
    @SerializedName("balance")
    private double balance;
    @SerializedName("ratio")
    private double ratio;
    @SerializedName("price_type")
    private int priceType;
    /**
     * This field is package-private, unlike the others. Gson still fills it because it sets fields
     * by reflection regardless of access.
     */
    @SerializedName("coupon")
    List<Coupon> coupons;

    public double getBalance() {
        return balance;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMethodUrl() {
        return methodUrl;
    }

    public int getPayId() {
        return payId;
    }

    public int getPriceType() {
        return priceType;
    }

    public double getRatio() {
        return ratio;
    }

    public int getRechargeStatus() {
        return rechargeStatus;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setMethodUrl(String methodUrl) {
        this.methodUrl = methodUrl;
    }
}
