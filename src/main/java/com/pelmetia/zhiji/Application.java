/*
 * Sets up the LywjApi SDK and the Umeng analytics SDK when the process starts, before any activity
 * runs, then hands the context and Umeng key to UMInterface.sendMessage.
 */
package com.pelmetia.zhiji;

import com.quavirex.android.LywjApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Application extends android.app.Application {

    private static final String SDK_KEY = "YOUR_LYWJ_APP_ID";
    private static final String SDK_SECRET = "YOUR_LYWJ_APP_SECRET";
    private static final String UM_KEY = "YOUR_UMENG_APP_KEY";
    private static final String CHANNEL_ID = "\u667a\u8ba1\u65e0\u53cc";

    @Override
    public void onCreate() {
        super.onCreate();

        // MainActivity registers its login, register and pay listeners on this same singleton, so
        // it must be initialized here first.
        LywjApi.getInstance().init(this, SDK_KEY, SDK_SECRET);
        LywjApi.getInstance().setDebug(false);

        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, UM_KEY, CHANNEL_ID, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Page collection mode is set only after UMConfigure.init has run.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMInterface.sendMessage(this, UM_KEY);
    }
}
