/*
 * Shares one Gson instance across the program; whichever of the three methods runs first creates
 * it, and it is reused for all later parsing and serialising.
 */
package com.quavirex.android.json;

import com.google.gson.Gson;

public class GsonUtil {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(object);
    }
}
