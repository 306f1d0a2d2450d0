/*
 * Models one currency's balances and deposit and withdrawal settings. Gson fills the fields from
 * the JSON keys named in the annotations, and the class can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must move all sixteen fields in one
 * identical order: three ints, three strings, nine doubles, then the address string. Adding or
 * reordering a field on only one side shifts every later read and silently yields wrong values.
 * The getters only read stored state, except getAddress, which turns an absent address into an
 * empty string.
 */
package com.quavirex.android.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Assets implements Parcelable {

    // 充值状态
    @SerializedName("recharge_status")
    private int rechargeStatus;
    // 提币状态
    @SerializedName("withdraw_status")
    private int withdrawStatus;
    /**
     * The JSON key is "currencyId" in camel case, unlike the snake-case keys around it. Changing
     * the annotation value, not the field name, is what changes the parsed key.
     */
    @SerializedName("currencyId")
    private int currencyId;
    @SerializedName("name")
    private String name;
    @SerializedName("symbol")
    private String symbol;
    @SerializedName("logo")
    private String logo;
    @SerializedName("gas")
    private double gas;
    @SerializedName("gas_multiples")
    private double gasMultiples;
    // 提币手续费
    @SerializedName("withdraw_fee")
    private double withdrawFee;
    // 最少提币个数
    @SerializedName("withdraw_min")
    private double withdrawMin;
    // 总量
    @SerializedName("total")
    private double total;
    // 可用数量
    @SerializedName("useable")
    private double usable;
    // 冻结数量
    @SerializedName("frost")
    private double frost;
    // 币的折合人民币数量
    @SerializedName("totalCny")
    private double totalCny;
    // 币的折合USDT数量
    @SerializedName("totalUsdt")
    private double totalUsdt;
    // 币的充币地址
    @SerializedName("address")
    private String address;

    /**
     * Parcel stores no field names, so position alone decides which value lands in which field.
     * Each read here must match the write at the same position in writeToParcel.
     */
    protected Assets(Parcel in) {
        rechargeStatus = in.readInt();
        withdrawStatus = in.readInt();
        currencyId = in.readInt();
        name = in.readString();
        symbol = in.readString();
        logo = in.readString();
        gas = in.readDouble();
        gasMultiples = in.readDouble();
        withdrawFee = in.readDouble();
        withdrawMin = in.readDouble();
        total = in.readDouble();
        usable = in.readDouble();
        frost = in.readDouble();
        totalCny = in.readDouble();
        totalUsdt = in.readDouble();
        address = in.readString();
    }

    /**
     * Returns "" when address is null or empty, so this getter never returns null. For example, a
     * response without an "address" key yields "" rather than null.
     */
    public String getAddress() {
        return TextUtils.isEmpty(address) ? "" : address;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public double getFrost() {
        return frost;
    }

    public double getGas() {
        return gas;
    }

    public double getGasMultiples() {
        return gasMultiples;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor exactly. writeString accepts null, so a
     * null name, symbol, logo or address comes back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rechargeStatus);
        dest.writeInt(withdrawStatus);
        dest.writeInt(currencyId);
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeString(logo);
        dest.writeDouble(gas);
        dest.writeDouble(gasMultiples);
        dest.writeDouble(withdrawFee);
        dest.writeDouble(withdrawMin);
        dest.writeDouble(total);
        dest.writeDouble(usable);
        dest.writeDouble(frost);
        dest.writeDouble(totalCny);
        dest.writeDouble(totalUsdt);
        dest.writeString(address);
    }

    public String getName() {
        return name;
    }

    public int getRechargeStatus() {
        return rechargeStatus;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalCny() {
        return totalCny;
    }

    public double getTotalUsdt() {
        return totalUsdt;
    }

    public double getUsable() {
        return usable;
    }

    public double getWithdrawFee() {
        return withdrawFee;
    }

    public double getWithdrawMin() {
        return withdrawMin;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    /**
     * Parcelable requires this public static field; Android looks it up by name to rebuild single
     * Assets objects and arrays of them from a Parcel.
     */
    public static final Creator<Assets> CREATOR = new Creator<Assets>() {
        @Override
        public Assets createFromParcel(Parcel in) {
            return new Assets(in);
        }

        @Override
        public Assets[] newArray(int size) {
            return new Assets[size];
        }
    };

}
