/*
 * Invoked by the socket listener when the connection should be re-established.
 */
package com.quavirex.android.websocket;

public interface ReconnectCallback{
    void onReconnect();
}
