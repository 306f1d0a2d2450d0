/*
 * Tests the pay status screen that follows an order on the recharge screen, reached either by
 * confirming a coin payment or by making a web prepay order on row 3. Coin orders show the order
 * detail straight away; web orders show the payment page in a WebView and poll orderDetail on a 2
 * s tick only after the screen resumes from a payment app. Each test closes the screen and checks
 * which game message, onPaySuccess or onPayFailed, the close reported, and whether the recharge
 * screen closed with it. Web tests keep the ActivityController so that pause().resume() can stand
 * for the return from the app.
 */
package com.quavirex.android.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavirex.android.dialog.CoinConfirmDialog;
import com.quavirex.android.dialog.ContactServerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class PayStatusActivityTest extends PayTestBase {

    /** Pays with USDT (enough balance) and confirms: the status screen for the coin order. */
    private PayStatusActivity coinPayStatus(RechargeActivity recharge) {
        // With nothing picked, the first row, USDT, is used; its balance of 50 covers the 8.2 due,
        // so the confirm dialog asks to pay rather than to recharge.
        click(recharge, "payButton");
        waitFor("order", () -> ShadowDialog.getLatestDialog() instanceof CoinConfirmDialog);
        find(ShadowDialog.getLatestDialog(), "conform").performClick();
        waitFor("prepay order", () -> !ShadowDialog.getLatestDialog().isShowing());
        return next(recharge, PayStatusActivity.class);
    }

    /** Pays with 微信支付: the status screen on the payment page. */
    private ActivityController<PayStatusActivity> webPayStatus(RechargeActivity recharge) {
        pay(recharge, 3);
        // The pay button is disabled while the prepay request runs, so its being enabled again
        // marks the answer and the started status screen.
        waitFor("prepay order", () -> view(recharge, "payButton").isEnabled());
        return nextController(recharge, PayStatusActivity.class);
    }

    /**
     * Lets wall-clock time run while waitFor keeps idling, so scheduled ticks get their chance;
     * 2500 ms is more than one 2 s poll interval, enough to show that no poll happened.
     */
    private static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(millis + " ms", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void unpaidOrderWaitsAndClosingReportsFailure() {
        RechargeActivity recharge = openRecharge();
        PayStatusActivity status = coinPayStatus(recharge);
        for (String id : new String[]{"progressWebView", "statusLayout", "tvProductPrice", "tvPayStatus",
                "tvOrderNumber", "tvPayTime", "tvPayMethod", "tvOrderAmount", "tvNotice", "payButton", "tvTitle"}) {
            assertNotNull(id, view(status, id));
        }
        waitFor("order detail", () -> view(status, "statusLayout").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(status, "progressWebView").getVisibility());
        assertEquals("支付状态", text(status, "tvTitle"));
        assertEquals("等待支付", text(status, "tvPayStatus"));
        assertEquals("60 gems", text(status, "tvProductPrice"));
        assertEquals("LY20240101000001", text(status, "tvOrderNumber"));
        assertEquals("2024-01-01 12:00:00", text(status, "tvPayTime"));
        assertEquals("USDT支付", text(status, "tvPayMethod"));
        assertEquals("8.2USDT", text(status, "tvOrderAmount"));
        assertEquals(View.GONE, view(status, "payButton").getVisibility());

        String notice = "本次使用USDT支付，如USDT支付遇到问题，请联系客服。";
        assertEquals(notice, text(status, "tvNotice"));
        Spanned spanned = (Spanned) ((android.widget.TextView) view(status, "tvNotice")).getText();
        // Only the 联系客服 part of the notice is coloured: a single span that starts at that text and
        // is 4 characters long.
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(notice.indexOf("联系客服"), spanned.getSpanStart(spans[0]));
        assertEquals(notice.indexOf("联系客服") + 4, spanned.getSpanEnd(spans[0]));
        assertEquals(0xFFFFC222, spans[0].getForegroundColor());

        click(status, "tvNotice");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactServerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Closing (back ends in finish(); Robolectric's back skips the override).
        status.finish();
        // onPayFailed is sent here with no payload, so the wait is on the message list rather than
        // on last(), which gives null for it.
        waitFor("onPayFailed", () -> !game.messages("onPayFailed").isEmpty());
        assertNull(game.last("onPayFailed"));
        assertEquals(0, game.messages("onPaySuccess").size());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // An unpaid close leaves the recharge screen open for another try, while a paid close, in
        // the next test, finishes it.
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void paidOrderSucceedsAndClosingReportsTheOrder() {
        RechargeActivity recharge = openRecharge();
        // Marking the order paid before the screen opens makes its first detail answer already
        // paid.
        server.markPaid("LY20240101000001");
        PayStatusActivity status = coinPayStatus(recharge);
        waitFor("order detail", () -> view(status, "statusLayout").getVisibility() == View.VISIBLE);
        assertEquals("支付成功", text(status, "tvPayStatus"));
        assertEquals(View.GONE, view(status, "payButton").getVisibility());

        status.finish();
        waitFor("onPaySuccess", () -> game.last("onPaySuccess") != null);
        // The success payload is the order as JSON, carrying the order number and status 1.
        com.alibaba.fastjson.JSONObject order = com.alibaba.fastjson.JSON.parseObject(game.last("onPaySuccess"));
        assertEquals("LY20240101000001", order.getString("orderNumber"));
        assertEquals(1, order.getIntValue("status"));
        assertEquals(0, game.messages("onPayFailed").size());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void webPagePollsOnlyAfterReturningFromThePaymentApp() {
        RechargeActivity recharge = openRecharge();
        ActivityController<PayStatusActivity> controller = webPayStatus(recharge);
        PayStatusActivity status = controller.get();
        WebView webView = (WebView) view(status, "progressWebView");
        ShadowWebView page = shadowOf(webView);
        assertEquals(server.url() + "pay.html", page.getLastLoadedUrl());
        assertTrue(page.getLastAdditionalHttpHeaders().containsKey("Referer"));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, view(status, "statusLayout").getVisibility());

        // Pages stay in the WebView; a payment app's URL leaves for the app.
        WebViewClient client = page.getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, server.url() + "pay.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/pay.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?stand-in"));
        // getNextStartedActivity hands out started intents one at a time in order, so each call
        // here takes the intent started by the URL checked just before it.
        assertEquals("alipays://platformapi/startapp?stand-in", shadowOf(status).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?stand-in"));
        Intent app = shadowOf(status).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("weixin://wap/pay?stand-in", app.getDataString());
        pass(2500);
        // Leaving for the app alone starts no polling, even after more than one tick.
        assertEquals(0, server.requests("orderDetail"));

        // Back from the app: the next 2 s tick queries the order.
        controller.pause().resume();
        waitFor("poll", () -> view(status, "statusLayout").getVisibility() == View.VISIBLE);
        assertEquals(1, server.requests("orderDetail"));
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals("等待支付", text(status, "tvPayStatus"));
        // The method name gets 支付 appended, as in the recharge list, which doubles the word for
        // 微信支付.
        assertEquals("微信支付支付", text(status, "tvPayMethod"));
        assertEquals("¥68.0", text(status, "tvOrderAmount"));
        assertEquals("如支付遇到问题，请联系客服。", text(status, "tvNotice"));
        // Unlike a coin order, an unpaid web order offers the pay button to retry.
        assertEquals(View.VISIBLE, view(status, "payButton").getVisibility());

        // Retry reloads the page; polling waits for the next return from the app.
        webView.loadUrl("about:blank");
        click(status, "payButton");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, view(status, "statusLayout").getVisibility());
        assertEquals(server.url() + "pay.html", page.getLastLoadedUrl());
        pass(2500);
        // Still one request: the retry by itself does not restart polling.
        assertEquals(1, server.requests("orderDetail"));

        server.markPaid("LY20240101000002");
        controller.pause().resume();
        waitFor("paid", () -> "支付成功".equals(text(status, "tvPayStatus")));
        // Once the order is paid, polling stops, so the count taken here must not grow over the
        // next 2.5 s.
        int polls = server.requests("orderDetail");
        pass(2500);
        assertEquals(polls, server.requests("orderDetail"));

        status.finish();
        waitFor("onPaySuccess", () -> game.last("onPaySuccess") != null);
        assertTrue(game.last("onPaySuccess").contains("LY20240101000002"));
    }

    @Test
    public void closedScreenStopsPolling() {
        RechargeActivity recharge = openRecharge();
        ActivityController<PayStatusActivity> controller = webPayStatus(recharge);
        PayStatusActivity status = controller.get();
        WebView webView = (WebView) view(status, "progressWebView");
        // Opening the app URL and resuming arms polling; the screen is then finished and destroyed
        // before the first 2 s tick.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?stand-in");
        controller.pause().resume();
        status.finish();
        controller.pause().stop().destroy();
        waitFor("onPayFailed", () -> !game.messages("onPayFailed").isEmpty());
        int reported = game.messages("onPayFailed").size();
        // A failed orderDetail answer is what closes the screen with onPayFailed in the next test,
        // so a poll after destroy would show in both the request count and the number of reports.
        server.failWith("orderDetail", 500, "busy");
        pass(2500);
        assertEquals(0, server.requests("orderDetail"));
        assertEquals(reported, game.messages("onPayFailed").size());
    }

    @Test
    public void failuresCloseTheScreenAndReportPayFailed() {
        RechargeActivity recharge = openRecharge();
        // No order detail: the screen closes itself.
        server.failWith("orderDetail", 500, "no order");
        PayStatusActivity coin = coinPayStatus(recharge);
        waitFor("close", coin::isFinishing);
        waitFor("onPayFailed", () -> !game.messages("onPayFailed").isEmpty());

        // No WeChat to open: the screen closes with its message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PayStatusActivity web = webPayStatus(recharge).get();
        WebView webView = (WebView) view(web, "progressWebView");
        // The URL still counts as handled though the app could not be started; the screen finishes
        // at once instead, reusing the recharge screen left open by the first failure.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?stand-in"));
        assertTrue(web.isFinishing());
        waitFor("onPayFailed", () -> "未安装微信，支付失败".equals(game.last("onPayFailed")));
        assertEquals("未安装微信，支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());
        assertEquals(0, game.messages("onPaySuccess").size());
    }
}
