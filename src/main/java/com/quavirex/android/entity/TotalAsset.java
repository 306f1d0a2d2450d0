/*
 * Wraps an asset summary response. Gson reads the two totals directly and builds a list of Assets
 * entries from the "assets" array. getAssets returns that list itself, which is null when the key
 * is missing.
 */
package com.quavirex.android.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 接口返回资产信息列表，含总资产和单项资产信息列表
 */
public class TotalAsset {

    // 总资产信息
    @SerializedName("total")
    private double total;
    // 资产折合USDT
    @SerializedName("totalUsdt")
    private double totalUsdt;
    // 资产信息列表
    @SerializedName("assets")
    private List<Assets> assets;

    public List<Assets> getAssets() {
        return assets;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalUsdt() {
        return totalUsdt;
    }

}
