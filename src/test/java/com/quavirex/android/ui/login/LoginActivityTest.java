/*
 * Drives the login screen that opens when the game side calls "Login": the SMS request and
 * countdown, a successful and a refused login as reported to the game, input checks that send
 * nothing, the register link, and a background that follows orientation. It relies on AppTestBase
 * helpers, where game records the messages sent to the game side, server fakes the endpoints and
 * waitFor polls until a condition holds.
 */
package com.quavirex.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.zhiji.AppTestBase;
import com.quavirex.android.LywjApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The login screen. */
public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        game.call("Login", "");
        LoginActivity login = next(main, LoginActivity.class);
        // Each view name is asserted on its own, so a missing layout id fails with that name.
        for (String id : new String[]{"ivBG", "editPhone", "editSmsCode", "tvGetSmsCode", "loginButton", "tvLogin", "ivLoginLogo", "tvNoAccount"}) {
            assertNotNull(id, view(login, id));
        }
        return login;
    }

    private String string(String name) {
        // Looks up a string resource by name in the main activity's package; an unknown name gives
        // id 0 and getString then throws.
        return main.getString(main.getResources().getIdentifier(name, "string", main.getPackageName()));
    }

    @Test
    public void smsCodeThenLoginGivesTheGameTheUser() {
        LoginActivity login = open();
        type(login, "editPhone", "13800000000");
        click(login, "tvGetSmsCode");
        // Polls until one sms request has gone out and the sent toast is shown; String.valueOf
        // turns a null toast into "null" so the comparison never throws.
        waitFor("the code sent", () -> server.requests("sms") == 1 && string("smscode_is_send").equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        TextView smsButton = (TextView) view(login, "tvGetSmsCode");
        assertFalse("counting down", smsButton.isEnabled());
        // The countdown replaces the button text with two digits while the button stays disabled.
        waitFor("the countdown", () -> smsButton.getText().toString().matches("\\d\\d"));

        type(login, "editSmsCode", "1234");
        click(login, "loginButton");
        waitFor("onLoginSuccess", () -> game.last("onLoginSuccess") != null);
        // The payload given to the game carries the user id from the fake server, and the screen
        // finishes.
        assertTrue(game.last("onLoginSuccess").contains("\"userId\":\"1001\""));
        assertTrue(login.isFinishing());
        assertTrue(LywjApi.getInstance().isLogin());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        LoginActivity login = open();
        // Without a phone both buttons toast input_phone_notice; with a phone but no code, login
        // asks for the code, and the server receives nothing.
        click(login, "tvGetSmsCode");
        assertEquals(string("input_phone_notice"), ShadowToast.getTextOfLatestToast());
        click(login, "loginButton");
        assertEquals(string("input_phone_notice"), ShadowToast.getTextOfLatestToast());
        type(login, "editPhone", "13800000000");
        click(login, "loginButton");
        assertEquals(string("input_smscode_notice"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.received().size());
    }

    @Test
    public void aRefusedLoginGivesTheGameTheMessage() {
        LoginActivity login = open();
        // The server refuses the login with 400 and a message; the game gets that message through
        // onLoginFailed, the screen stays open and no user is logged in.
        server.failWith("login", 400, "验证码错误");
        type(login, "editPhone", "13800000000");
        type(login, "editSmsCode", "0000");
        click(login, "loginButton");
        waitFor("onLoginFailed", () -> game.last("onLoginFailed") != null);
        assertEquals("验证码错误", game.last("onLoginFailed"));
        assertFalse(login.isFinishing());
        assertFalse(LywjApi.getInstance().isLogin());
    }

    @Test
    public void noAccountOpensRegisterAndBackgroundFollowsOrientation() {
        LoginActivity login = open();
        click(login, "tvNoAccount");
        // The shadow records the started intent, so the register screen is checked by class name
        // without launching it.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ImageView background = (ImageView) view(login, "ivBG");
        assertEquals(LywjApi.getInstance().getDefaultBackgroundPortrait(), shadowOf(background.getDrawable()).getCreatedFromResId());
        // The current configuration is copied with its orientation set to landscape and delivered
        // straight to onConfigurationChanged, which must swap the background to the landscape
        // image.
        Configuration land = new Configuration(login.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        login.onConfigurationChanged(land);
        assertEquals(LywjApi.getInstance().getDefaultBackgroundLand(), shadowOf(background.getDrawable()).getCreatedFromResId());
    }
}
