/*
 * Drives the register screen through the shared test base: the game's Login call opens the login
 * screen, its no-account link opens registration, and each test types into fields, presses buttons
 * and waits for the game messages and screen closings that follow. The login screen is kept in a
 * field because both tests check that it closes after registering, whatever the outcome.
 */
package com.quavirex.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetia.zhiji.AppTestBase;
import com.quavirex.android.LywjApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The register screen, opened from the login screen's "no account". */
public class RegisterActivityTest extends AppTestBase {

    private LoginActivity login;

    private RegisterActivity open() {
        game.call("Login", "");
        login = next(main, LoginActivity.class);
        click(login, "tvNoAccount");
        RegisterActivity register = next(login, RegisterActivity.class);
        // Each id is resolved by name, so a layout view that was renamed or removed fails here
        // with its id as the message, before any test step runs.
        for (String id : new String[]{"ivBG", "tvArea", "editPhone", "editSmsCode", "tvGetSmsCode", "loginButton", "tvNoAccount", "tvLogin", "ivLoginLogo"}) {
            assertNotNull(id, view(register, id));
        }
        return register;
    }

    @Test
    public void areaCodePickThenRegisterClosesBothScreens() {
        RegisterActivity register = open();
        TextView area = (TextView) view(register, "tvArea");
        assertEquals("+86", area.getText().toString());
        click(register, "tvArea");
        waitFor("the area code popup", () -> shadowOf(register.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(register.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's list is looked up by resource name in the app package, and row 1 is the
        // second area code; picking it must both change the shown code from +86 to +852 and
        // dismiss the popup.
        ViewGroup list = popup.getContentView().findViewById(register.getResources().getIdentifier("recyclerView", "id", register.getPackageName()));
        View row = ((com.quavirex.android.ui.view.recyclerview.RecyclerView) list).getLayoutManager().findViewByPosition(1);
        row.performClick();
        assertEquals("+852", area.getText().toString());
        assertTrue(!popup.isShowing());

        type(register, "editPhone", "61234567");
        click(register, "tvGetSmsCode");
        waitFor("the code sent", () -> server.requests("sms") == 1);
        type(register, "editSmsCode", "1234");
        click(register, "loginButton");
        waitFor("onRegisterSuccess", () -> game.last("onRegisterSuccess") != null);
        assertTrue(game.last("onRegisterSuccess").contains("\"userId\":\"1002\""));
        // The register screen is expected to be finishing by the time the success message has
        // arrived, while the login screen's closing is awaited separately.
        assertTrue(register.isFinishing());
        waitFor("the login screen to close", () -> login.isFinishing());
        assertTrue(LywjApi.getInstance().isLogin());
    }

    @Test
    public void aRefusedRegisterGivesTheGameTheMessage() {
        RegisterActivity register = open();
        click(register, "loginButton");
        // Pressing register with an empty phone only shows the input_phone_notice toast and sends
        // nothing, as the count of one register request further down confirms.
        assertEquals(register.getString(register.getResources().getIdentifier("input_phone_notice", "string", register.getPackageName())), ShadowToast.getTextOfLatestToast());
        // The 409 answer's message text is expected to reach the game unchanged as the
        // onRegisterFailed payload.
        server.failWith("register", 409, "手机号已注册");
        type(register, "editPhone", "13800000000");
        type(register, "editSmsCode", "1234");
        click(register, "loginButton");
        waitFor("onRegisterFailed", () -> game.last("onRegisterFailed") != null);
        assertEquals("手机号已注册", game.last("onRegisterFailed"));
        assertEquals(1, server.requests("register"));
        waitFor("the login screen to close after either outcome", () -> login.isFinishing());
    }
}
