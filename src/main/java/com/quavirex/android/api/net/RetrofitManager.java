/*
 * Lazily builds and caches one Retrofit client for all SDK requests. It uses RxJava2 call adapters
 * so API methods return observables, and converters for plain strings and for JSON through the
 * shared Gson instance.
 */
package com.quavirex.android.api.net;

import com.quavirex.android.json.GsonUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit client of the SDK. The server's address is the setting
 * "lywj.server.url" (a system property), read when the client is first made.
 */
public class RetrofitManager {
    public static final String SERVER_URL = "lywj.server.url";

    private static final RetrofitManager instance = new RetrofitManager();

    private Retrofit retrofit;

    public static RetrofitManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent first calls build only one client. The base URL property is read
     * only at that first build, so it must be set before any request, and later changes have no
     * effect. Retrofit tries converters in the order added, so the scalars converter handles
     * String bodies before Gson sees them.
     */
    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(SERVER_URL, "http://127.0.0.1:8765/"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
