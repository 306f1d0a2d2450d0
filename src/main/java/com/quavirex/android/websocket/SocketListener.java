/*
 * Handles OkHttp WebSocket events for one connection. On open it sends the stored opening message
 * and starts a heartbeat, and each text frame is parsed into a SocketMessage and passed to the
 * MessageCallback as command plus data JSON. A close or failure stops the heartbeat and hands
 * control to the ReconnectCallback, which the manager uses to open a fresh connection. The
 * webSocket field, set on open and on each text message, is the one the heartbeat sends through.
 */
package com.quavirex.android.websocket;

import android.os.SystemClock;

import com.quavirex.android.json.GsonUtil;
import com.quavirex.android.util.AppLog;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

class SocketListener extends WebSocketListener {
    private MessageCallback messageCallback;
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    private ReconnectCallback reconnectCallback;
    private WebSocket webSocket;
    private String openMessage;

    SocketListener(String openMessage, MessageCallback callback) {
        this.openMessage = openMessage;
        this.messageCallback = callback;
    }

    void setReconnectCallback(ReconnectCallback callback){
        reconnectCallback = callback;
    }

    void setOpenMessage(String openMessage){
        this.openMessage = openMessage;
    }

    /**
     * Runs on OkHttp's callback thread and blocks it for one second, then cancels the heartbeat so
     * the old timer is gone before the reconnect callback runs.
     */
    private void handleClose(){
        SystemClock.sleep(1000);
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        if (reconnectCallback != null) {
            reconnectCallback.onReconnect();
        }
    }

    private void startHeartbeat(){
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    if (webSocket != null) {
                        AppLog.debugLog("webSocket:","heartbeat    {\"cmd\":\"heartbeat\"}");
                        webSocket.send("{\"cmd\":\"heartbeat\"}");
                    } else {
                        reconnectCallback.onReconnect();
                    }
                }
            };
            // The first heartbeat goes out ten seconds after open, then one every 25 seconds; the
            // null check on the timer keeps a second onOpen from starting another.
            heartbeatTimer.schedule(heartbeatTask, 10 * 1000, 25 * 1000);
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        AppLog.debugLog("webSocket:","onClosed    "+code+"  "+reason);
        handleClose();
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        AppLog.debugLog("webSocket:","onClosing    "+code+"  "+reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        AppLog.debugLog("webSocket:","onFailure    "+t.toString());
        handleClose();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        this.webSocket = webSocket;
        try {
            // Parse errors are caught here, so a malformed frame is logged but never reaches the
            // callback.
            SocketMessage socketMessage = GsonUtil.fromJson(text, SocketMessage.class);
            if (socketMessage!=null){
                messageCallback.onMessage(socketMessage.getCmd(),socketMessage.getDataJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.debugLog("webSocket:","onMessage1    "+text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        AppLog.debugLog("webSocket:","onMessage2    "+bytes.hex());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        this.webSocket = webSocket;
        webSocket.send(openMessage);
        startHeartbeat();
        AppLog.debugLog("webSocket:","onOpen    "+openMessage);
    }
}
