/*
 * Delegates the app key lookup straight to ChannelInfo, with no caching or checks.
 */
package com.quavirex.android.util;

import android.app.Application;

import channel.reader.meta.info.ChannelInfo;

public class AppKeys {
    public static String getAppKey(Application application) {
        return ChannelInfo.getAppKey(application);
    }
}
