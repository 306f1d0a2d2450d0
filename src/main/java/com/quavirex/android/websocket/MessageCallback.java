/*
 * Receives each parsed socket message as its command plus its data as JSON.
 */
package com.quavirex.android.websocket;

public interface MessageCallback{
    void onMessage(String cmd,String data);
}
