/*
 * Sends each game message to MobclickAgent as one event under the fixed id native_message, with
 * the message as that event's label.
 */
package com.pelmetia.zhiji;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Forwards the game's messages to the analytics SDK as events.
 */
public class UMInterface {
    private static final String EVENT_ID = "native_message";

    public static void sendMessage(Context context, String message) {
        MobclickAgent.onEvent(context, EVENT_ID, message);
    }
}
