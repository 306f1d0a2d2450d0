/*
 * Tests the recharge screen built from the server's payway answer: one row per pay method with its
 * balance, the amount due in the picked method, the best coupon applied by default with a chooser
 * to change it, and the pay button's two paths. A coin method checks its balance locally, then
 * either offers recharge on the receive screen or makes a tokenpay order and confirms it with
 * querypay; the web method makes a wxpay prepay order. Both paths start the pay status screen with
 * the method, coin, description and prepay order as extras.
 */
package com.quavirex.android.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavirex.android.dialog.ChooseCouponDialog;
import com.quavirex.android.dialog.CoinConfirmDialog;
import com.quavirex.android.entity.PrepayOrder;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeActivityTest extends PayTestBase {

    /**
     * Resolves a drawable's id by name in the app package, for comparison with the id the select
     * icon was created from.
     */
    private static int drawable(View view, String name) {
        return view.getResources().getIdentifier(name, "drawable", view.getContext().getPackageName());
    }

    private static int shownDrawable(View row) {
        // Robolectric's shadow records which resource a drawable was loaded from, which tells the
        // check icon from the uncheck one.
        return shadowOf(((ImageView) find(row, "ivSelect")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsPayMethodsAndPricesThePickedOne() {
        RechargeActivity recharge = openRecharge();
        for (String id : new String[]{"flLoading", "tvProductName", "tvProductPrice", "recyclerView",
                "tvPayAmount", "tvCoupon", "payButton", "tvBack", "tvTitle"}) {
            assertNotNull(id, view(recharge, id));
        }
        assertEquals("充值", text(recharge, "tvTitle"));
        assertEquals("60 gems", text(recharge, "tvProductPrice"));
        assertEquals(1, server.requests("payway"));

        RecyclerView list = (RecyclerView) view(recharge, "recyclerView");
        // The test data has four methods, so no row exists at position 4.
        assertNull(list.findViewHolderForAdapterPosition(4));
        String[][] rows = {{"USDT支付", "余额：50USDT"}, {"ETH支付", "余额：0ETH"}, {"XCT支付", "余额：0.5XCT"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(row(recharge, i), "tvName"));
            assertEquals(rows[i][1], text(row(recharge, i), "tvAmount"));
        }
        assertEquals("微信支付支付", text(row(recharge, 3), "tvName"));
        assertEquals(View.GONE, find(row(recharge, 3), "tvAmount").getVisibility());

        // USDT, the first, is priced at 68 × 0.15 = 10.2 less the best coupon (limit 10: −2).
        assertEquals("实付金额：8.2USDT", text(recharge, "tvPayAmount"));
        assertEquals("已使用代金券：减2USDT", text(recharge, "tvCoupon"));
        // The first method is picked on open and drawn with the check icon.
        assertEquals(drawable(list, "ic_lywj_circle_check"), shownDrawable(row(recharge, 0)));

        row(recharge, 1).performClick();
        // 68 × 0.00005 rounded up to the cent.
        assertEquals("实付金额：0.01ETH", text(recharge, "tvPayAmount"));
        assertEquals("暂无可用代金券", text(recharge, "tvCoupon"));
        assertEquals(drawable(list, "ic_lywj_circle_check"), shownDrawable(row(recharge, 1)));
        assertEquals(drawable(list, "ic_lywj_circle_uncheck"), shownDrawable(row(recharge, 0)));

        row(recharge, 3).performClick();
        // The web method is priced in ¥ straight from the product price, with no ratio and no
        // coupon row.
        assertEquals("实付金额：¥ 68", text(recharge, "tvPayAmount"));
        assertEquals(View.GONE, view(recharge, "tvCoupon").getVisibility());
    }

    @Test
    public void couponRowChoosesACouponOrNone() {
        RechargeActivity recharge = openRecharge();
        click(recharge, "tvCoupon");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseCouponDialog);
        // Sorted by limit: 1 USDT, 1 ETH, 2 USDT (status 0), 10 USDT, 100 USDT (over 10.2).
        RecyclerView list = (RecyclerView) find(dialog, "recyclerView");
        // The disabled rows are the one with status 0 and the 100 USDT one, whose limit is above
        // the 10.2 due.
        boolean[] enabled = {true, true, false, true, false};
        for (int i = 0; i < enabled.length; i++) {
            assertEquals("coupon " + i, enabled[i], find(list.findViewHolderForAdapterPosition(i).itemView, "button").isEnabled());
        }
        assertEquals("满1USDT减0.5USDT可用", text(list.findViewHolderForAdapterPosition(0).itemView, "tvDescribe"));
        find(list.findViewHolderForAdapterPosition(0).itemView, "button").performClick();
        assertFalse(dialog.isShowing());
        // The picked coupon replaces the best one: 10.2 − 0.5 = 9.7.
        assertEquals("实付金额：9.7USDT", text(recharge, "tvPayAmount"));
        assertEquals("已使用代金券：减0.5USDT", text(recharge, "tvCoupon"));

        // The close icon keeps the choice; the bottom button (the rows' buttons share its id): no coupon.
        click(recharge, "tvCoupon");
        dialog = ShadowDialog.getLatestDialog();
        find(dialog, "ivClose").performClick();
        assertFalse(dialog.isShowing());
        assertEquals("实付金额：9.7USDT", text(recharge, "tvPayAmount"));
        click(recharge, "tvCoupon");
        dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) find(dialog, "recyclerView").getParent();
        // The bottom button is taken as the last child of the list's parent, where it sits in the
        // dialog layout, because a lookup by its id would find a row's button.
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("实付金额：10.2USDT", text(recharge, "tvPayAmount"));
        assertEquals("不使用代金券", text(recharge, "tvCoupon"));

        // An ETH coupon for USDT is refused.
        click(recharge, "tvCoupon");
        dialog = ShadowDialog.getLatestDialog();
        list = (RecyclerView) find(dialog, "recyclerView");
        // The ETH coupon's button is enabled in the list, yet picking it is refused with a toast,
        // and price and coupon text stay as they were.
        find(list.findViewHolderForAdapterPosition(1).itemView, "button").performClick();
        assertEquals("无法使用不同币种的代金券！", ShadowToast.getTextOfLatestToast());
        assertEquals("实付金额：10.2USDT", text(recharge, "tvPayAmount"));
        assertEquals("不使用代金券", text(recharge, "tvCoupon"));

        // A method without coupons opens no chooser.
        row(recharge, 1).performClick();
        click(recharge, "tvCoupon");
        // No new dialog was shown, so the latest is still the chooser opened before.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void couponReductionIsSubtractedInDecimal() {
        // The only method: USDT with balance 4, ratio 0.137 and one coupon whose limit and
        // reduction come as strings.
        server.setData("payway", "[{\"c_id\":1,\"name\":\"USDT\",\"balance\":4,\"ratio\":0.137,\"price_type\":0,\"coupon\":"
                + "[{\"coupon_id\":106,\"name\":\"满5减1.5\",\"coin\":\"USDT\",\"limit\":\"5\",\"reduction\":\"1.5\",\"status\":1}]}]");
        // Builds the recharge screen by hand rather than through openRecharge, so the product can
        // be priced at 39.
        signIn();
        game.call("Pay", "{\"price\":39,\"name\":\"60 gems\",\"extra\":\"x\"}");
        RechargeActivity recharge = next(main, RechargeActivity.class);
        waitFor("pay methods", () -> view(recharge, "flLoading").getVisibility() == View.GONE);
        // 39 × 0.137 rounds up to 5.35; less 1.5 is 3.85, by the best coupon and by the chooser.
        assertEquals("实付金额：3.85USDT", text(recharge, "tvPayAmount"));
        // Clearing the shown amount makes the next check prove that picking the coupon in the
        // chooser rewrote it.
        type(recharge, "tvPayAmount", "");
        click(recharge, "tvCoupon");
        RecyclerView list = (RecyclerView) find(ShadowDialog.getLatestDialog(), "recyclerView");
        find(list.findViewHolderForAdapterPosition(0).itemView, "button").performClick();
        // In double arithmetic 5.35 − 1.5 gives 3.8499999999999996, so the exact 3.85 shows the
        // subtraction is done in decimal on both paths.
        assertEquals("实付金额：3.85USDT", text(recharge, "tvPayAmount"));

        // A balance of 4 covers the 3.85 due, so the order is made.
        click(recharge, "payButton");
        // tokenpay is the coin order request, so its count of one shows the balance check passed.
        waitFor("order", () -> server.requests("tokenpay") == 1);
    }

    @Test
    public void coinShortOfBalanceOffersRechargeOnTheReceiveScreen() {
        RechargeActivity recharge = openRecharge();
        pay(recharge, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CoinConfirmDialog);
        // The balance check is local: a short balance makes no tokenpay request.
        assertEquals(0, server.requests("tokenpay"));
        // The title shows in this short-balance form of the dialog; the confirm-to-pay form hides
        // it.
        assertEquals(View.VISIBLE, find(dialog, "tvTitle").getVisibility());
        assertEquals("ETH余额不足，请先充值。", text(find(dialog, "tvContent"), "tvContent"));
        assertEquals("去充值", text(find(dialog, "conform"), "conform"));
        assertTrue(view(recharge, "payButton").isEnabled());

        find(dialog, "conform").performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(recharge).getNextStartedActivity();
        assertEquals(ReceiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ETH", intent.getStringExtra("coin"));
        assertEquals(2, intent.getIntExtra("currencyId", 0));
        // ETH is currencyId 2 with recharge status 1 in the test data, and these extras are what
        // the receive screen starts from.
        assertEquals(1, intent.getIntExtra("rechargeStatus", 0));
    }

    @Test
    public void coinWithEnoughBalanceOrdersThenConfirmsToThePayStatus() {
        RechargeActivity recharge = openRecharge();
        click(recharge, "payButton");
        // The button is disabled while tokenpay runs and enabled again once it is answered.
        assertFalse(view(recharge, "payButton").isEnabled());
        waitFor("order", () -> ShadowDialog.getLatestDialog() instanceof CoinConfirmDialog);
        assertEquals(1, server.requests("tokenpay"));
        assertTrue(view(recharge, "payButton").isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, find(dialog, "tvTitle").getVisibility());
        // The balance prints as 50.0 here but as 50 in the list.
        assertEquals("当前余额50.0USDT，本次支付8.2USDT，确认支付吗？", text(find(dialog, "tvContent"), "tvContent"));

        find(dialog, "conform").performClick();
        waitFor("pay status", () -> !dialog.isShowing());
        // Confirming sends one querypay before the status screen is started.
        assertEquals(1, server.requests("querypay"));
        Intent intent = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayStatusActivity.class.getName(), intent.getComponent().getClassName());
        // pay_method 0 marks a coin order; the web order below gets 1 and the coin "¥".
        assertEquals(0, intent.getIntExtra("pay_method", -1));
        assertEquals("USDT", intent.getStringExtra("coin"));
        assertEquals("60 gems", intent.getStringExtra("PAY_DESC"));
        assertEquals("LY20240101000001", ((PrepayOrder) intent.getParcelableExtra("prepay_order")).getOrderNo());
    }

    @Test
    public void webPayMakesAPrepayOrderAndOpensItsPage() {
        RechargeActivity recharge = openRecharge();
        pay(recharge, 3);
        waitFor("prepay order", () -> server.requests("wxpay") == 1 && view(recharge, "payButton").isEnabled());
        assertEquals(0, server.requests("tokenpay"));
        Intent intent = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("pay_method", -1));
        assertEquals("¥", intent.getStringExtra("coin"));
        PrepayOrder order = intent.getParcelableExtra("prepay_order");
        assertEquals("LY20240101000002", order.getOrderNo());
        assertEquals(server.url() + "pay.html", order.getUrl());
    }

    @Test
    public void noPayMethodsOrFailedOrdersLeaveTheScreenUsable() {
        // A null payway data value leaves no methods: a toast, and neither the coupon row nor the
        // pay button does anything.
        server.setData("payway", "null");
        RechargeActivity none = openRecharge();
        assertEquals("获取支付方式出错，请稍后再试！", ShadowToast.getTextOfLatestToast());
        click(none, "tvCoupon");
        click(none, "payButton");
        assertTrue(view(none, "payButton").isEnabled());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChooseCouponDialog);

        // After reset payway answers normally again, and the two failures cover both order paths
        // on a fresh recharge screen while the user stays signed in.
        server.reset();
        server.failWith("tokenpay", 500, "busy");
        server.failWith("wxpay", 500, "busy");
        game.call("Pay", "{\"price\":68,\"name\":\"60 gems\",\"extra\":\"x\"}");
        RechargeActivity recharge = next(main, RechargeActivity.class);
        waitFor("pay methods", () -> view(recharge, "flLoading").getVisibility() == View.GONE);
        click(recharge, "payButton");
        waitFor("order answer", () -> view(recharge, "payButton").isEnabled());
        assertEquals(1, server.requests("tokenpay"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CoinConfirmDialog);
        pay(recharge, 3);
        waitFor("prepay answer", () -> view(recharge, "payButton").isEnabled());
        assertEquals(1, server.requests("wxpay"));
        // After a failed order the latest dialog, whichever it is, is no longer showing and no
        // screen was started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }
}
