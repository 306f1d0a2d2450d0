// Stand-in for the Egret native engine: no renderer, only the members the app calls, plus a
// Game object (the game's side) that calls the registered interfaces and records what comes back.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    private static volatile Game current;

    public final Config config = new Config();

    private final Context context;
    private final Game game = new Game();
    private FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        current = game;
    }

    /** The game's side of the most recently created engine, or null before any. */
    public static Game game() {
        return current;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        game.url = url;
        Log.d(TAG, "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
        }
        return rootLayout;
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void exitGame() {
        game.exited = true;
        Log.d(TAG, "exitGame");
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        game.interfaces.put(name, nativeInterface);
    }

    /** Hands a message to the game; safe from any thread. */
    public void callExternalInterface(String name, String message) {
        Log.d(TAG, "callExternalInterface " + name + ": " + message);
        game.received.add(new Message(name, message));
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    /** One message the app handed to the game. */
    public static final class Message {
        public final String name;
        public final String message;

        public Message(String name, String message) {
            this.name = name;
            this.message = message;
        }

        @Override
        public String toString() {
            return name + ": " + message;
        }
    }

    /** The game's side: calls the app's interfaces and reads what came back. */
    public static final class Game {
        private final Map<String, INativePlayer.INativeInterface> interfaces = new ConcurrentHashMap<>();
        private final List<Message> received = new CopyOnWriteArrayList<>();
        private volatile String url;
        private volatile boolean exited;

        /** Runs the interface registered under name on this thread; false when there is none. */
        public boolean call(String name, String message) {
            INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
            if (nativeInterface == null) {
                return false;
            }
            nativeInterface.callback(message);
            return true;
        }

        /** Every message handed back so far, oldest first. */
        public List<Message> messages() {
            return new ArrayList<>(received);
        }

        /** The messages handed back under one name, oldest first. */
        public List<String> messages(String name) {
            List<String> result = new ArrayList<>();
            for (Message m : received) {
                if (m.name.equals(name)) {
                    result.add(m.message);
                }
            }
            return result;
        }

        /** The latest message under name, or null. */
        public String last(String name) {
            List<String> all = messages(name);
            return all.isEmpty() ? null : all.get(all.size() - 1);
        }

        public String getUrl() {
            return url;
        }

        public boolean isExited() {
            return exited;
        }
    }
}
