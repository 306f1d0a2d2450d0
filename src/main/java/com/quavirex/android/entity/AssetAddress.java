/*
 * Holds one address string that Gson reads from the JSON key "address".
 */
package com.quavirex.android.entity;

import com.google.gson.annotations.SerializedName;

public class AssetAddress {

    @SerializedName("address")
    private String address;

    public String getAddress() {
        return address;
    }

}
