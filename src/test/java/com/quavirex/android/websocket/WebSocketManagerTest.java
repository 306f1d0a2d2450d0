/*
 * Runs WebSocketManager against an OkHttp MockWebServer whose upgrade responses hand each
 * connection to serverSide, which queues every received text in atServer and each opened server
 * socket in serverSockets; what the manager passes to the app lands in atApp. Setting dropNext
 * makes the server throw on its next message, ending that connection from the server side, so
 * reconnects show up as requests the server takes. Each test starts the server first and closes
 * the manager before the server shuts down.
 */
package com.quavirex.android.websocket;

import static org.junit.Assert.*;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> atApp = new LinkedBlockingQueue<>();
    private final BlockingQueue<WebSocket> serverSockets = new LinkedBlockingQueue<>();
    private final WebSocketManager manager = new WebSocketManager();
    /**
     * Set just before a send to make the server drop the connection once that message arrives.
     */
    private final AtomicBoolean dropNext = new AtomicBoolean();
    private String url;

    private final WebSocketListener serverSide = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            serverSockets.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // getAndSet clears the flag, so one set drops only one message.
            boolean drop = dropNext.getAndSet(false);
            // Queued before the throw, so the test still sees the message that caused the drop.
            atServer.add(text);
            if (drop) {
                // Ends the server's side of the connection at once.
                throw new IllegalStateException("dropped");
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            atServer.add("closing " + code);
            // Answers the manager's close with a normal close so the closing handshake completes.
            webSocket.close(1000, null);
        }
    };

    @Before
    public void startServer() throws Exception {
        server.start();
        url = server.url("/ws").toString();
    }

    @After
    public void stopServer() throws Exception {
        // Closing the manager first ends its connection and, as the reconnect test shows, any
        // further connecting.
        manager.close();
        server.shutdown();
    }

    private void upgrade() {
        // Each enqueued upgrade answers one connection attempt.
        server.enqueue(new MockResponse().withWebSocketUpgrade(serverSide));
    }

    private String next(BlockingQueue<String> queue, int seconds) throws InterruptedException {
        // Gives null when nothing arrives in time, so a missing message fails an assertion instead
        // of hanging the test.
        return queue.poll(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void opensForwardsSendsAndBeats() throws Exception {
        upgrade();
        // The second argument is sent as soon as the socket opens, and the callback receives each
        // parsed message's cmd and data.
        manager.connect(url, "{\"cmd\":\"hello\"}", (cmd, data) -> atApp.add(cmd + " " + data));
        assertEquals("{\"cmd\":\"hello\"}", next(atServer, 5));

        WebSocket serverSocket = serverSockets.take();
        // Text that is not JSON is expected to be dropped: the next item in atApp is the notice.
        serverSocket.send("not json");
        serverSocket.send("{\"cmd\":\"notice\",\"appid\":\"a\",\"data\":{\"text\":\"hi\"}}");
        // Only cmd and the data object as JSON text reach the app; appid is not passed on.
        assertEquals("notice {\"text\":\"hi\"}", next(atApp, 5));

        manager.send(new SocketMessage<>("chat", "app7", Map.of("text", "yo")));
        // Compared as parsed JSON so the manager's field order does not matter; the outgoing field
        // is appId, unlike the incoming appid.
        assertEquals(JsonParser.parseString("{\"cmd\":\"chat\",\"appId\":\"app7\",\"data\":{\"text\":\"yo\"}}"),
                JsonParser.parseString(next(atServer, 5)));
        // The first heartbeat comes 10 s after the socket opened.
        assertEquals("{\"cmd\":\"heartbeat\"}", next(atServer, 15));
        // The non-JSON text produced nothing for the app.
        assertTrue(atApp.isEmpty());
    }

    @Test
    public void reconnectsWithTheLastMessageUntilClosed() throws Exception {
        // Three upgrades: the first connect, the second connect and the reconnect after the second
        // drop.
        upgrade();
        upgrade();
        upgrade();
        // Nothing sent yet: a dropped connection stays down.
        dropNext.set(true);
        manager.connect(url, "first", (cmd, data) -> { });
        assertEquals("first", next(atServer, 5));
        // Takes the first connection's request; the 2 second wait that follows must find no
        // reconnect attempt.
        server.takeRequest();
        assertNull(server.takeRequest(2, TimeUnit.SECONDS));

        // A fresh connect after the drop opens a new socket with its own opening message.
        manager.connect(url, "again", (cmd, data) -> { });
        assertEquals("again", next(atServer, 5));
        dropNext.set(true);
        manager.send(new SocketMessage<>("join", "app7", "room"));
        String join = next(atServer, 5);
        assertEquals(JsonParser.parseString("{\"cmd\":\"join\",\"appId\":\"app7\",\"data\":\"room\"}"), JsonParser.parseString(join));

        // The connection dropped: the app connects again, opening with its last message.
        assertEquals(join, next(atServer, 10));
        // Takes the second connection's and the reconnect's requests off the server's record, so
        // the last check sees only new attempts.
        server.takeRequest();
        server.takeRequest();

        manager.close();
        assertTrue(manager.isClosed());
        // The server receives the manager's close with code 1000.
        assertEquals("closing 1000", next(atServer, 5));
        // A closed manager stays closed.
        assertNull(server.takeRequest(3, TimeUnit.SECONDS));
    }
}
