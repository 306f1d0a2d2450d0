/*
 * Shared Robolectric base that, before each test, makes sure the SDK server runs, points
 * RetrofitManager at it and launches MainActivity, keeping the game handle for calls and their
 * replies. The helpers then act as a user would: they find views by resource name, type, click,
 * follow started activities, sign in and tap the floating menu. waitFor bridges real threads and
 * the paused main looper.
 */
package com.pelmetia.zhiji;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quavirex.android.api.net.RetrofitManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Runs the app as it starts (Application, then MainActivity) against the SDK server stand-in,
 * which one JVM starts once on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so the server starts once per JVM on a free port (0) and is shared by every test.
     * Its URL becomes the system property that RetrofitManager reads when it first builds its
     * client, so this must happen before the first request.
     */
    protected static SdkServer server;

    protected MainActivity main;
    protected EgretNativeAndroid.Game game;

    @Before
    public void startApp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        if (server == null) {
            server = new SdkServer();
            server.start(0);
            System.setProperty(RetrofitManager.SERVER_URL, server.url());
        }
        // Each test starts from a freshly reset server state.
        server.reset();
        // MainActivity hides the bars again on every global layout, which asks for another
        // layout: frames run only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        // With frames paused, each 16 ms the clock moves on runs one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The game handle records the messages the app sends back, which the helpers wait on.
        game = EgretNativeAndroid.game();
    }

    /** Runs the main looper until the condition holds, while requests run on their threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is real time, not the looper clock: after 10 seconds the test fails, listing
        // every message the game got.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the game got " + EgretNativeAndroid.game().messages());
            }
            // Tasks posted from other threads come due as the clock moves on.
            idleFor(1);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last full idle runs whatever was posted when the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or a different class was. setup then runs create, start
        // and resume, as a real launch would.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Signs in through the login screen, as a user does. */
    protected void signIn() {
        // Asks the game interface to log in, fills the phone and SMS code on the login screen that
        // opened, and taps login. It returns only once the game has received onLoginSuccess, so by
        // then the session holds the user.
        game.call("Login", "");
        com.quavirex.android.ui.login.LoginActivity login = next(main, com.quavirex.android.ui.login.LoginActivity.class);
        type(login, "editPhone", "13800000000");
        type(login, "editSmsCode", "1234");
        click(login, "loginButton");
        waitFor("onLoginSuccess", () -> game.last("onLoginSuccess") != null);
    }

    protected static android.view.View view(Activity activity, String id) {
        // Looks ids up by name in the activity's own package, so the ids must exist there.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    protected static android.view.View find(android.view.View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    protected static android.view.View find(android.app.Dialog dialog, String id) {
        return find(dialog.getWindow().getDecorView(), id);
    }

    protected static String text(android.view.View root, String id) {
        return ((android.widget.TextView) find(root, id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    protected static void type(Activity activity, String id, String text) {
        ((android.widget.TextView) view(activity, id)).setText(text);
    }

    /** The floating menu that the SDK puts over the game. */
    protected com.quavirex.android.ui.view.floatingview.EnFloatingView menu() {
        // Searches only main's content, where the SDK adds the menu over the game. Returns null
        // when no menu is attached.
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof com.quavirex.android.ui.view.floatingview.EnFloatingView) {
                return (com.quavirex.android.ui.view.floatingview.EnFloatingView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** A short tap on the menu's icon, as a finger gives it. */
    protected void tapMenu() {
        android.view.View icon = menu();
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up come at the same moment and point, 5 px inside the icon, so no movement lies
        // between them. The 600 ms of clock that follows lets posted work such as animations run.
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, icon.getX() + 5, icon.getY() + 5, 0));
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, icon.getX() + 5, icon.getY() + 5, 0));
        idleFor(600);
    }

    /** A tap on entry n of the menu's strip. */
    protected void menuEntry(int n) {
        android.view.ViewGroup list = (android.view.ViewGroup) view(main, "recyclerView");
        com.quavirex.android.ui.view.recyclerview.RecyclerView recyclerView = (com.quavirex.android.ui.view.recyclerview.RecyclerView) list;
        // n is an adapter position counted from 0, and that row must be laid out, since
        // findViewByPosition finds only laid-out rows.
        recyclerView.getLayoutManager().findViewByPosition(n).performClick();
        idleFor(100);
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
        // Idles the main looper so work the click posted runs before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
