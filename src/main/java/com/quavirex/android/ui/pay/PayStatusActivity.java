/*
 * Shows the result of a payment order, either by querying the order at once or by first loading a
 * web payment page that can hand off to an external payment app. When the page opens a weixin or
 * alipay link, launchedPay is set; onResume then sets resumedFromPay, and the two-second poll
 * starts querying the order detail until the status turns to 1. The refreshing flag keeps one
 * order request in flight at a time and is cleared by both result callbacks. Closing the activity
 * always posts a PayResultEvent built from orderStatus, failMessage and the last order detail.
 */
package com.quavirex.android.ui.pay;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.quavirex.android.api.EventBus;
import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseActivity;
import com.quavirex.android.dialog.ContactServerDialog;
import com.quavirex.android.entity.OrderDetail;
import com.quavirex.android.entity.PrepayOrder;
import com.quavirex.android.event.PayResultEvent;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.quavirex.android.ui.view.ProgressWebView;
import com.quavirex.android.util.AppConfig;
import com.quavirex.android.util.ResourceIds;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付结果
 */
public class PayStatusActivity extends BaseActivity {

    TextView productPriceView;
    TextView payStatusView;
    TextView orderNumberView;
    TextView payTimeView;
    TextView payMethodView;
    TextView orderAmountView;
    TextView noticeView;
    Button payButton;
    ProgressWebView webView;
    View statusLayout;

    /**
     * Parcelable order passed in by start(); its URL feeds the web page and its order number feeds
     * every status query.
     */
    private PrepayOrder prepayOrder;
    /**
     * Last order detail shown, posted with the result event in finish(); stays null if no query
     * has succeeded.
     */
    private OrderDetail orderDetail;
    private Disposable pollTimer;
    /**
     * Starts at -1 so that closing before any status arrives posts the failed code; 1 means paid
     * and 0 means waiting.
     */
    private int orderStatus = -1;
    /**
     * Set once the page hands off to a payment app and never reset, so every later onResume
     * re-arms polling.
     */
    private boolean launchedPay;
    private boolean resumedFromPay;
    /**
     * Guards the poll so that a tick arriving while a request is pending does not start a second
     * one.
     */
    private boolean refreshing;
    private String failMessage;
    private String coin;

    /**
     * Wraps the text in a new SpannableString and colors the range start to end, for example 4 to
     * 8 for a four-character match at offset 4.
     */
    private SpannableString colorText(int start, int end, int color, CharSequence text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * The payStyle extra picks the flow in initView: 0 queries the order directly, any other value
     * loads the payment page.
     */
    public static void start(Context context, int payStyle, String coin, String desc, PrepayOrder
            prepayOrder) {
        Intent intent = new Intent(context, PayStatusActivity.class);
        intent.putExtra("prepay_order", prepayOrder);
        intent.putExtra("PAY_DESC", desc);
        intent.putExtra("coin", coin);
        intent.putExtra("pay_method", payStyle);
        context.startActivity(intent);
    }

    /**
     * Re-finds the status views on each call, fills them from the detail, and on status 1 ends
     * polling so no more queries are sent.
     */
    private void showOrderDetail(OrderDetail detail) {
        orderDetail = detail;
        payStatusView = (TextView) findView(ResourceIds.getViewId(this, "tvPayStatus"));
        orderNumberView = (TextView) findView(ResourceIds.getViewId(this, "tvOrderNumber"));
        payTimeView = (TextView) findView(ResourceIds.getViewId(this, "tvPayTime"));
        payMethodView = (TextView) findView(ResourceIds.getViewId(this, "tvPayMethod"));
        orderAmountView = (TextView) findView(ResourceIds.getViewId(this, "tvOrderAmount"));
        noticeView = (TextView) findView(ResourceIds.getViewId(this, "tvNotice"));

        orderStatus = detail.getStatus();
        if (orderStatus == 1) {
            // 支付成功
            stopPolling();
        }
        // Status 0 is waiting, 1 is success, and any other value, including negative ones, is
        // shown as failed with the retry button hidden.
        switch (orderStatus) {
            case 0:
                payStatusView.setText(getString(ResourceIds.getStringId(this,
                        "pay_waiting")));
                // The retry button appears only after a payment app was launched, since before
                // that there is no page to reopen.
                if (launchedPay) {
                    payButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                payStatusView.setText(getString(ResourceIds.getStringId(this,
                        "pay_success")));
                payButton.setVisibility(View.GONE);
                break;
            default:
                payStatusView.setText(getString(ResourceIds.getStringId(this,
                        "pay_failed")));
                payButton.setVisibility(View.GONE);
                break;
        }
        orderNumberView.setText(detail.getOrderNumber());
        payTimeView.setText(detail.getDate());
        payMethodView.setText(getString(ResourceIds.getStringId(this,
                "pay_unit_name"), detail.getPayWay()));
        // Price type 0 shows the amount followed by the coin name, e.g. 10 and "BTC" give "10BTC";
        // any other type shows a yuan sign, e.g. "¥10".
        orderAmountView.setText(detail.getPriceType() == 0 ? (detail.getAmount() + coin) : ("¥" +
                detail.getAmount()));

        // The coin notice string takes the coin name twice as format arguments; after either
        // notice, the contact phrase is colored.
        if (detail.getPriceType() == 0) {
            noticeView.setText(getString(ResourceIds.getStringId(this, "pay_notice_coin"), coin, coin));
        } else {
            noticeView.setText(getString(ResourceIds.getStringId(this, "pay_notice")));
        }
        highlightContactServer();
    }

    /**
     * Enables JavaScript and DOM storage and disables the cache so the payment page always loads
     * fresh, then loads the URL with the Referer header.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http, https, file and unrecognized schemes
                // itself; only weixin and alipay links are taken over.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (url.startsWith("file://")) {
                        return false;
                    } else if (url.startsWith("weixin:")) {
                        // Marked before starting the app so that the following onResume sets
                        // resumedFromPay and the poll begins querying.
                        launchedPay = true;
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            failMessage = getString(ResourceIds.getStringId(PayStatusActivity.this, "wx_pay_failed"));
                            finish();
                        }
                        // True stops the WebView from trying to load the app scheme itself.
                        return true;
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                        launchedPay = true;
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            failMessage = getString(ResourceIds.getStringId(PayStatusActivity.this, "ali_pay_failed"));
                            finish();
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        webView.setWebViewClient(webViewClient);
        loadPayUrl();
    }

    private void loadPayUrl() {
        // The Referer header is sent with the payment URL on the first load and on every reload
        // from the retry button.
        ArrayMap<String, String> additionalHttpHeaders = new ArrayMap<>();
        additionalHttpHeaders.put("Referer", AppConfig.defaultText);
        webView.loadUrl(prepayOrder.getUrl(), additionalHttpHeaders);
    }

    // Every 2 seconds, once the user is back from the payment app, query the order status
    private void startPolling() {
        // Ticks on the io scheduler but delivers on the main thread, so the flags and views are
        // touched only there.
        pollTimer = Observable.interval(2L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                // Nothing is sent until the user has returned from the payment app, and no new
                // request starts while one is pending.
                if (resumedFromPay && !refreshing) {
                    refreshing = true;
                    loadOrderDetail();
                }
            }
        });
    }

    /**
     * Clears both flags as well, so a restarted poll waits for the next return from the payment
     * app before querying.
     */
    private void stopPolling() {
        refreshing = false;
        resumedFromPay = false;
        if (pollTimer != null && !pollTimer.isDisposed()) {
            pollTimer.dispose();
        }
    }

    private void highlightContactServer() {
        // The contact-service string is compiled as a regular expression and matched against the
        // notice text.
        Pattern pattern = Pattern.compile(getString(ResourceIds.getStringId(this, "contact_server")));
        Matcher matcher = pattern.matcher(noticeView.getText().toString());
        // Each match rebuilds the text from the current spanned text, so earlier highlights carry
        // over into the new SpannableString.
        while (matcher.find()) {
            int color = Color.parseColor("#FFC222");
            int start = matcher.start();
            int end = matcher.end();
            noticeView.setText(colorText(start, end, color, noticeView.getText()));
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.getStringId(this, "pay_status"));
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.getLayoutId(this, "activity_pay_status");
    }

    @Override
    public void initView() {
        webView = (ProgressWebView) findView(ResourceIds.getViewId(this, "progressWebView"));
        statusLayout = findView(ResourceIds.getViewId(this, "statusLayout"));

        // The prepay order must be present; both the web load and loadOrderDetail read from it
        // without a null check.
        prepayOrder = getIntent().getParcelableExtra("prepay_order");
        final String desc = getIntent().getStringExtra("PAY_DESC");
        coin = getIntent().getStringExtra("coin");
        final int payStyle = getIntent().getIntExtra("pay_method", 0);

        productPriceView = (TextView) findView(ResourceIds.getViewId(this, "tvProductPrice"));
        productPriceView.setText(desc);

        payStatusView = (TextView) findView(ResourceIds.getViewId(this, "tvPayStatus"));
        orderNumberView = (TextView) findView(ResourceIds.getViewId(this, "tvOrderNumber"));
        payTimeView = (TextView) findView(ResourceIds.getViewId(this, "tvPayTime"));
        payMethodView = (TextView) findView(ResourceIds.getViewId(this, "tvPayMethod"));
        orderAmountView = (TextView) findView(ResourceIds.getViewId(this, "tvOrderAmount"));
        noticeView = (TextView) findView(ResourceIds.getViewId(this, "tvNotice"));
        payButton = (Button) findView(ResourceIds.getViewId(this, "payButton"));

        // pay_method 0 queries the order directly; any other goes through the web payment page
        if (payStyle == 0) {
            loadOrderDetail();
        } else {
            initWebView();
            startPolling();
        }
    }

    /**
     * Fetches the order by its number; a result with no data leaves the screen unchanged and
     * clears refreshing so the next tick tries again.
     */
    public void loadOrderDetail() {
        ServerApi.getInstance().getOrderDetail(prepayOrder.getOrderNo())
                .subscribe(new HttpCallback<Result<OrderDetail>>() {
                    @Override
                    public void onSuccess(Result<OrderDetail> result) {
                        refreshing = false;
                        // Showing data swaps the web page for the status layout; the retry button
                        // swaps them back.
                        if (result.getData() != null) {
                            showOrderDetail(result.getData());
                            webView.setVisibility(View.GONE);
                            statusLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        refreshing = false;

                        // On error the activity closes, and finish() posts the failed result.
                        finish();
                    }
                });
    }

    @Override
    public void finish() {
        // Code 200 is posted only when the last known status is 1; any other state, including no
        // query yet, posts -1.
        EventBus.getInstance().post(new PayResultEvent(orderStatus == 1 ? 200 : -1, failMessage, orderDetail));
        super.finish();
    }

    public void onClick(View v) {
        // Tapping the notice opens the contact dialog; any other click reopens the payment page to
        // retry.
        if (v.getId() == ResourceIds.getViewId(this, "tvNotice")) {
            ContactServerDialog.create(this).show();
        } else {
            webView.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            // Disposing before restarting keeps only one timer alive; launchedPay stays true, so
            // the next resume re-arms polling.
            stopPolling();
            startPolling();
            loadPayUrl();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume after a payment app was launched counts as a return from payment.
        if (launchedPay) {
            resumedFromPay = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the timer so no ticks reach a destroyed activity.
        stopPolling();
        super.onDestroy();
    }
}
