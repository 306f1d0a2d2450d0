/*
 * Gson-mapped area code entry holding a code and a region name, read-only through getters.
 * AreaCodePopup shows one per row.
 */
package com.quavirex.android.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A phone area code such as "+86", with the name of its region.
 */
public class AreaCode {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
