/*
 * Opens the coupon list from floating-menu entry 3 while signed in and checks the rows built from
 * the server's coupon data. A claim shows a LoadingDialog while receiveCoupon runs. On success it
 * toasts and reloads the list; on failure it toasts the server's message and does not reload.
 */
package com.quavirex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.quavirex.android.ui.view.recyclerview.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class CouponListDialogTest extends FloatingMenuTestBase {

    private RecyclerView openCoupons() {
        signIn();
        Dialog coupons = openEntry(3);
        assertTrue(coupons instanceof CouponListDialog);
        assertViews(coupons, "ivWalletTitle", "ivClose", "ivBack", "loading", "container", "content",
                "recyclerView");
        RecyclerView list = (RecyclerView) find(coupons, "recyclerView");
        // Row 3 exists only after the coupon request has answered; the loading view is hidden by
        // then.
        awaitRows(list, 3);
        assertEquals(View.GONE, find(coupons, "loading").getVisibility());
        View first = row(list, 0);
        assertViews(first, "tvAmount", "tvCoinName", "tvDescribe", "tvUseTime", "tvReceiveTime", "button");
        assertEquals("2", text(first, "tvAmount"));
        assertEquals("USDT", text(first, "tvCoinName"));
        assertEquals("使用时间：2024-01-01 - 2030-12-31", text(first, "tvUseTime"));
        assertEquals("领取时间：2024-01-01 - 2030-12-31", text(first, "tvReceiveTime"));
        // An unclaimed coupon has an enabled button; the already-claimed second row shows a
        // disabled one.
        assertEquals("领取", text(first, "button"));
        assertTrue(find(first, "button").isEnabled());
        assertEquals("已领取", text(row(list, 1), "button"));
        assertFalse(find(row(list, 1), "button").isEnabled());
        return list;
    }

    @Test
    public void opensWithTheListAndAClaimReloadsAndToasts() {
        RecyclerView list = openCoupons();
        assertEquals("满10USDT 减2USDT可用", text(row(list, 0), "tvDescribe"));
        find(row(list, 0), "button").performClick();
        Dialog loading = latestDialog();
        assertTrue("loading while the claim runs", loading instanceof LoadingDialog);
        waitFor("the toast", () -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.requests("receiveCoupon"));
        // The loading dialog is dismissed by the time the success toast shows.
        assertFalse(loading.isShowing());
        // The second coupon request is the reload; the first opened the dialog.
        waitFor("the list reloaded", () -> server.requests("coupon") == 2);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsAGridOfTwo() {
        RecyclerView list = openCoupons();
        // The landscape layout shows a shorter description for the same coupon.
        assertEquals("满10USDT可用", text(row(list, 0), "tvDescribe"));
        // Rows 0 and 1 share a parent and row 2 has another, so items are laid out two to a line.
        assertSame(row(list, 0).getParent(), row(list, 1).getParent());
        assertNotSame(row(list, 0).getParent(), row(list, 2).getParent());
    }

    @Test
    public void failedClaimToastsTheServerMessage() {
        RecyclerView list = openCoupons();
        server.failWith("receiveCoupon", 500, "已领完");
        find(row(list, 0), "button").performClick();
        waitFor("the toast", () -> "已领完".equals(ShadowToast.getTextOfLatestToast()));
        // Still one coupon request: a failed claim does not reload the list.
        assertEquals(1, server.requests("coupon"));
    }
}
