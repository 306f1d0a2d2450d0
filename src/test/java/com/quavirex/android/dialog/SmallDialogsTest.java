/*
 * Drives the floating menu's small dialogs under Robolectric through the FloatingMenuTestBase
 * helpers: the contact dialog's copy and close, the three notice types, the loading dialog around
 * a login request, the logout confirmation and the empty states of three list entries. Each test
 * signs in or opens login, opens a dialog by its menu entry index, then checks views looked up by
 * name, the fake server's request counts and the messages the game side records.
 */
package com.quavirex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.quavirex.android.LywjApi;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;
import com.quavirex.android.ui.login.LoginActivity;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;

import org.junit.Test;

public class SmallDialogsTest extends FloatingMenuTestBase {

    @Test
    public void contactCopiesTheServiceAccount() {
        signIn();
        // Entry 4 must be the contact dialog; the instanceof check fails if the menu order
        // changes.
        Dialog contact = openEntry(4);
        assertTrue(contact instanceof ContactServerDialog);
        assertViews(contact, "tvCopy", "ivClose");
        find(contact, "tvCopy").performClick();
        assertEquals("examplegamehub", clipboard());
        assertToast("地址已拷贝至剪贴板！");
        // Copying leaves the dialog open; only ivClose dismisses it.
        assertTrue(contact.isShowing());
        find(contact, "ivClose").performClick();
        assertFalse(contact.isShowing());
    }

    /**
     * Returns the drawable resource id the ImageView's drawable was created from, read through its
     * Robolectric shadow, so images are compared as ids and not as bitmaps; a view that is not an
     * ImageView throws ClassCastException.
     */
    private static int image(Dialog dialog, String view) {
        return shadowOf(((ImageView) find(dialog, view)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Shows a NoticeDialog of the given type with a fixed title and checks the views every type
     * has, so each case below starts from a showing dialog.
     */
    private NoticeDialog notice(int type, String subtitle) {
        NoticeDialog notice = NoticeDialog.newInstanceWithSubtitle(main, type, "标题", subtitle);
        notice.show();
        assertViews(notice, "tvBold", "tvTitle", "cancel", "copy", "container", "ivWalletTitle");
        assertEquals("标题", text(notice, "tvTitle"));
        return notice;
    }

    @Test
    public void noticeTypesAndSubtitle() {
        int success = ResourceIds.getDrawableId(main, "ic_lywj_text_success");
        int known = ResourceIds.getDrawableId(main, "ic_lywj_text_kown");

        // Type 0 with an empty subtitle: the bold line is hidden, the container is 180dp, the
        // title image is the success one, and cancel is shown and closes the dialog.
        NoticeDialog plain = notice(0, "");
        assertEquals(View.GONE, find(plain, "tvBold").getVisibility());
        assertEquals(ScreenUtil.dpToPx(180f), find(plain, "container").getLayoutParams().height);
        assertEquals(success, image(plain, "ivWalletTitle"));
        assertEquals(View.VISIBLE, find(plain, "cancel").getVisibility());
        find(plain, "cancel").performClick();
        assertFalse(plain.isShowing());

        // Type 1 with a subtitle: the subtitle appears in tvBold, the container grows to 220dp,
        // the copy button carries the known image and closes the dialog, and cancel is hidden.
        NoticeDialog copied = notice(1, "5 USDT");
        assertEquals(View.VISIBLE, find(copied, "tvBold").getVisibility());
        assertEquals("5 USDT", text(copied, "tvBold"));
        assertEquals(ScreenUtil.dpToPx(220f), find(copied, "container").getLayoutParams().height);
        assertEquals(ResourceIds.getDrawableId(main, "ic_lywj_text_copyed"), image(copied, "ivWalletTitle"));
        assertEquals(known, image(copied, "copy"));
        assertEquals(View.GONE, find(copied, "cancel").getVisibility());
        find(copied, "copy").performClick();
        assertFalse(copied.isShowing());

        // Type 2 with a null subtitle hides tvBold as an empty one does, and shares the success
        // title image and hidden cancel.
        NoticeDialog done = notice(2, null);
        assertEquals(View.GONE, find(done, "tvBold").getVisibility());
        assertEquals(success, image(done, "ivWalletTitle"));
        assertEquals(known, image(done, "copy"));
        assertEquals(View.GONE, find(done, "cancel").getVisibility());
    }

    @Test
    public void loadingShowsItsMessageWhileARequestRuns() {
        game.call("Login", "");
        LoginActivity login = next(main, LoginActivity.class);
        // Calling showLoading and hideLoading directly must show and dismiss a LoadingDialog with
        // the given text; a real login below must do the same around its request.
        login.showLoading("正在支付，请稍候…");
        Dialog loading = latestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertEquals("正在支付，请稍候…", text(loading, "loading_text"));
        login.hideLoading();
        assertFalse(loading.isShowing());

        type(login, "editPhone", "13800000000");
        type(login, "editSmsCode", "1234");
        view(login, "loginButton").performClick();
        Dialog request = latestDialog();
        assertTrue(request instanceof LoadingDialog);
        waitFor("onLoginSuccess", () -> game.last("onLoginSuccess") != null);
        // The request's dialog is gone once the game has heard onLoginSuccess.
        assertFalse(request.isShowing());
    }

    @Test
    public void logoutConfirmSignsOutAndCancelOnlyCloses() {
        signIn();
        Dialog logout = openEntry(5);
        assertTrue(logout instanceof LogoutDialog);
        assertViews(logout, "cancel", "conform", "container", "ivWalletTitle");
        find(logout, "cancel").performClick();
        // Cancel closes after a short delay, so the clock is advanced before checking; the game
        // gets no onLoginOut and the user stays logged in.
        idleFor(100);
        assertFalse(logout.isShowing());
        assertTrue(game.messages("onLoginOut").isEmpty());
        assertTrue(LywjApi.getInstance().isLogin());

        // A fresh dialog is opened because the first one was dismissed.
        logout = openEntry(5);
        find(logout, "conform").performClick();
        waitFor("onLoginOut", () -> game.last("onLoginOut") != null);
        // Confirm logs out and the game receives onLoginOut with an empty payload.
        assertEquals("", game.last("onLoginOut"));
        assertFalse(logout.isShowing());
        assertFalse(LywjApi.getInstance().isLogin());
    }

    @Test
    public void emptyListsShowTheirMessage() {
        signIn();
        // Each pair is a server data key and the expected empty text; index i opens menu entry i +
        // 1, so gift is 1, task 2 and coupon 3.
        String[][] entries = {{"gift", "暂无礼包"}, {"task", "暂无任务"}, {"coupon", "暂无代金券"}};
        for (int i = 0; i < entries.length; i++) {
            server.setData(entries[i][0], "[]");
            Dialog dialog = openEntry(i + 1);
            // The loading view turning GONE marks the fetch as finished; the empty message is then
            // bound as the list's first row.
            waitFor(entries[i][0] + " loaded", () -> find(dialog, "loading").getVisibility() == View.GONE);
            RecyclerView list = (RecyclerView) find(dialog, "recyclerView");
            assertEquals(entries[i][1], text(row(list, 0), "tvEmpty"));
        }
    }
}
