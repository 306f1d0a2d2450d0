/*
 * Drives MainActivity through the game bridge: each test calls game.call with a method name and
 * argument as the engine would. It then reads the reply sent back under a callback name with
 * game.last, or checks a side effect such as a started screen, a toast, the vibrator or the
 * session. main, game, server, signIn, next, waitFor and view come from AppTestBase. A fresh test
 * starts signed out, so only tests that call signIn see a session. server counts requests per path
 * and can be told to fail one.
 */
package com.pelmetia.zhiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavirex.android.LywjApi;
import com.quavirex.android.ui.login.LoginActivity;
import com.quavirex.android.ui.login.RegisterActivity;
import com.quavirex.android.ui.pay.RechargeActivity;
import com.quavirex.android.util.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game's calls, each answered through callExternalInterface. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsFullScreenWithTheEngineAndBackExits() {
        // Startup must already have logged the analytics init with the configured app key under
        // its own tag.
        assertTrue("analytics started", ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(l -> l.msg.startsWith("init appKey=YOUR_UMENG_APP_KEY")));
        // An analytics event is also logged at startup, its message ending with the same key.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("onEvent ") && l.msg.endsWith(": YOUR_UMENG_APP_KEY")));
        // Full screen and keep-screen-on are window flags, so each is tested as a single bit of
        // the flags word.
        int flags = main.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        ViewGroup content = main.findViewById(android.R.id.content);
        // The engine's view is added first and the floating menu second, so the content frame
        // holds exactly two children.
        assertEquals("the engine's view, then the floating menu", 2, content.getChildCount());
        assertNotNull(game.getUrl());

        // Names starting with "@" get no reply; they are only logged under the native tag as
        // "name:argument", e.g. "@onState:running".
        game.call("@onState", "running");
        game.call("@onJSError", "boom");
        assertTrue(ShadowLog.getLogsForTag("MainActivity(Native)").stream().anyMatch(l -> l.msg.equals("@onState:running")));
        assertTrue(ShadowLog.getLogsForTag("MainActivity(Native)").stream().anyMatch(l -> l.msg.equals("@onJSError:boom")));

        // Back exits the engine and finishes the activity in one step, with no confirmation in
        // between.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isExited());
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionCodeAnswersTheVersion() {
        game.call("VersionCode", "");
        // The reply is compared as exact text, so the space after the comma is part of the
        // expected answer.
        assertEquals("{\"version\":7, \"platform\":\"android\"}", game.last("onVersionCode"));
    }

    @Test
    public void hotUpdateIsAlreadyLatest() {
        // The argument 7 equals the version that VersionCode reports, which selects the
        // already-latest answer.
        game.call("sendToNativeWithHotUpdate", "7");
        assertEquals("已经是最新", game.last("OnHotUpdateFinish"));
    }

    @Test
    public void loginSignedOutOpensTheLoginScreen() {
        // While signed out, both AutoLogin and Login open the login screen instead of contacting
        // the server.
        game.call("AutoLogin", "");
        next(main, LoginActivity.class);
        game.call("Login", "");
        next(main, LoginActivity.class);
    }

    @Test
    public void loginSignedInVerifiesTheToken() {
        signIn();
        game.call("Login", "");
        // With a session, the token is checked over HTTP off the main thread, so the reply is
        // polled for. The single userInfo request, and no started screen, show that Login went to
        // the server instead.
        waitFor("onVerifySuccess", () -> game.last("onVerifySuccess") != null);
        assertEquals("1001", JSON.parseObject(game.last("onVerifySuccess")).getString("userId"));
        assertEquals(1, server.requests("userInfo"));
        assertNull("no login screen", shadowOf(main).getNextStartedActivity());

        // A 401 from userInfo reaches the game as onVerifyFailed, a JSON object carrying the
        // server's code and message unchanged.
        server.failWith("userInfo", 401, "登录已过期");
        game.call("AutoLogin", "");
        waitFor("onVerifyFailed", () -> game.last("onVerifyFailed") != null);
        JSONObject failed = JSON.parseObject(game.last("onVerifyFailed"));
        assertEquals(401, failed.getIntValue("code"));
        assertEquals("登录已过期", failed.getString("message"));
    }

    @Test
    public void registerOpensTheRegisterScreen() {
        game.call("Register", "");
        next(main, RegisterActivity.class);
    }

    @Test
    public void logoutClearsTheSession() {
        signIn();
        game.call("Logout", "");
        // onLoginOut is answered with an empty argument, and both the SDK's login flag and the
        // stored user info are cleared.
        assertEquals("", game.last("onLoginOut"));
        assertFalse(LywjApi.getInstance().isLogin());
        assertNull(SessionManager.getInstance().getUserInfo());
    }

    @Test
    public void payChecksThePriceAndTheSessionFirst() {
        String pay = "{\"price\":6,\"name\":\"60 gems\",\"extra\":\"x\"}";
        // The session is checked before the price: signed out, even a valid price only toasts
        // please_login_first. Expected texts are looked up by resource name, so the test follows
        // the app's strings.
        game.call("Pay", pay);
        assertEquals(main.getString(main.getResources().getIdentifier("please_login_first", "string", main.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        signIn();
        // Once signed in, a price of 0 is refused with its own toast, and again no screen starts.
        game.call("Pay", "{\"price\":0,\"name\":\"60 gems\",\"extra\":\"x\"}");
        assertEquals(main.getString(main.getResources().getIdentifier("please_input_available_price", "string", main.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        game.call("Pay", pay);
        // With a session and a positive price, the recharge screen opens, and the product name
        // lands in the view named tvProductPrice.
        RechargeActivity recharge = next(main, RechargeActivity.class);
        assertEquals("60 gems", ((android.widget.TextView) view(recharge, "tvProductPrice")).getText().toString());
    }

    @Test
    public void vibratorRunsHalfASecond() {
        game.call("onVibrator", "");
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // One vibration of 500 ms, whatever the argument.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    @SuppressWarnings("removal")
    public void openUrlEndsTheProcess() {
        // The replacement manager turns System.exit into an exception carrying the status, so the
        // test JVM keeps running. checkPermission allows everything else, which is what lets the
        // manager be installed and removed. finally puts the previous one back for later tests.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            game.call("OpenUrl", "http://example.com");
            // Reached only if OpenUrl returns without calling System.exit.
            fail("the process should end");
        } catch (SecurityException e) {
            // The process is ended with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
