/*
 * Keeps one WebSocket connection for the program through a lazily created singleton. connect
 * replaces any existing connection, send records the last message so a reconnect can open with it,
 * and close detaches reconnection before dropping the socket.
 */
package com.quavirex.android.websocket;

import android.os.SystemClock;

import com.quavirex.android.util.AppLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class WebSocketManager {
    private static WebSocketManager instance;
    private SocketListener listener;
    private WebSocket webSocket;
    private SocketMessage lastMessage;

    public static WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    public synchronized void close() {
       if (webSocket!=null){
           webSocket.close(1000, "主动关闭");
       }
        if (listener!=null){
            // Detaching the callback means the onClosed that follows this normal close does not
            // start a reconnect.
            listener.setReconnectCallback(null);
        }
        listener=null;
        webSocket=null;
    }

    /**
     * Only close sets the field to null, so a connection that dropped on its own still counts as
     * open here.
     */
    public synchronized boolean isClosed(){
        return webSocket==null;
    }

    public synchronized void send(SocketMessage message) {
        lastMessage = message;
        if (webSocket != null) {
            String jsonString = message.toJsonString();
            webSocket.send(jsonString);
            AppLog.debugLog("webSocket:","sendCmd    "+jsonString);
        }
        if (listener!=null) {
            // The message also becomes the opening message if this listener's socket opens later.
            listener.setOpenMessage(message.toJsonString());
        }
    }

    public synchronized void connect(String url, String openMessage, MessageCallback callback) {
        // Closing first keeps at most one live connection owned by this manager; a reconnect
        // re-enters here the same way.
        close();
        listener = new SocketListener(openMessage, callback);

        Request request = new Request.Builder()
            .url(url)
            .build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        webSocket = client.newWebSocket(request, listener);
        client.dispatcher().executorService().shutdown();
        listener.setReconnectCallback(new ReconnectCallback() {
            @Override
            public void onReconnect() {
                // Waits another 500 ms on top of handleClose's one second. No reconnect happens
                // until a message has been sent; after that, lastMessage replaces openMessage as the
                // opening message.
                SystemClock.sleep(500);
                if (lastMessage!=null) {
                    connect(url, lastMessage.toJsonString(), callback);
                }
            }
        });
    }
}
