/*
 * Shows a payment screen for an amount passed through start, loads the available pay methods from
 * ServerApi and lets the user pay with the selected one. Methods with price type 0 are paid in
 * their own unit: the amount is multiplied by the method's ratio, applyCoupon picks a coupon
 * automatically or the user picks one in ChooseCouponDialog, and the balance decides whether an
 * order is created or CoinConfirmDialog opens without one. Price type 1 creates a prepay order and
 * opens PayStatusActivity. The couponId field is written by applyCoupon and the coupon dialog and
 * read when paying, and the adapter's selection decides which method each click uses. Payment
 * results arrive as PayResultEvent on EventBus, are reposted as PayFinishEvent, and a code of 200
 * closes the screen.
 */
package com.quavirex.android.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirex.android.api.EventBus;
import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseActivity;
import com.quavirex.android.dialog.ChooseCouponDialog;
import com.quavirex.android.dialog.CoinConfirmDialog;
import com.quavirex.android.entity.Coupon;
import com.quavirex.android.entity.OrderDetail;
import com.quavirex.android.entity.PayInfo;
import com.quavirex.android.entity.PrepayOrder;
import com.quavirex.android.event.PayFinishEvent;
import com.quavirex.android.event.PayResultEvent;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.quavirex.android.ui.view.adapter.base.BaseQuickAdapter;
import com.quavirex.android.ui.view.adapter.base.BaseViewHolder;
import com.quavirex.android.ui.view.recyclerview.LinearLayoutManager;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.SessionManager;
import com.quavirex.android.util.ToastUtil;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by start and read back in initView.
     */
    private static final String PAY_AMOUNT = "pay_amount";
    private static final String PAY_DESC = "PAY_DESC";
    private static final String EXTRA = "extra";

    /**
     * 支付金额
     */
    private double amount;
    /**
     * 支付描述
     */
    private String desc;
    /**
     * -1 when applyCoupon found no usable coupon, 0 when the user chose none or a coupon in the
     * wrong coin, otherwise the id of the chosen coupon; createOrder sends -1 as 0.
     */
    private int couponId;
    /**
     * Opaque value passed unchanged to createOrder and createPrepayOrder.
     */
    private String extra;

    /**
     * Event subscription kept so onDestroy can dispose it.
     */
    private Disposable subscription;

    View loadingView;
    TextView productPriceView;
    RecyclerView payMethodList;
    TextView payAmountView;
    TextView couponView;
    Button payButton;

    private PaymentAdapter adapter;

    /**
     * Opens the screen; desc is shown as the price label and sent to the server with extra, and
     * amount is in the base unit before any method ratio is applied.
     */
    public static void start(Context context, double amount, String desc, String extra) {
        Intent starter = new Intent(context, RechargeActivity.class);
        starter.putExtra(PAY_AMOUNT, amount);
        starter.putExtra(PAY_DESC, desc);
        starter.putExtra(EXTRA, extra);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.getLayoutId(this, "activity_recharge");
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.getStringId(this, "recharge"));
    }

    @Override
    public void initView() {
        // A missing amount extra reads as 0.00, which both format helpers render as "0".
        amount = getIntent().getDoubleExtra(PAY_AMOUNT, 0.00);
        desc = getIntent().getStringExtra(PAY_DESC);
        extra = getIntent().getStringExtra(EXTRA);

        loadingView = findView(ResourceIds.getViewId(this, "flLoading"));
        TextView productNameView = (TextView) findView(ResourceIds.getViewId(this, "tvProductName"));
        productPriceView = (TextView) findView(ResourceIds.getViewId(this, "tvProductPrice"));
        payMethodList = (RecyclerView) findView(ResourceIds.getViewId(this, "recyclerView"));
        payAmountView = (TextView) findView(ResourceIds.getViewId(this, "tvPayAmount"));
        couponView = (TextView) findView(ResourceIds.getViewId(this, "tvCoupon"));
        payButton = (Button) findView(ResourceIds.getViewId(this, "payButton"));

        couponView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Until pay methods load, the raw double is shown, e.g. "10.0"; a successful load with
        // methods replaces it.
        payAmountView.setText(getString(ResourceIds.getStringId(this, "pay_amount"), String.valueOf(amount)));
        productPriceView.setText(desc);

        payMethodList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty; setNewData in the load callback fills it and marks the first row selected.
        adapter = new PaymentAdapter(null);
        payMethodList.setAdapter(adapter);
        // Marks the tapped row selected, then redraws the amount and coupon rows for that method.
        // For price type 0 applyCoupon runs again, so a coupon chosen by hand for another method
        // is replaced by the automatic choice.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                adapter.setSelectedPosition(position);
                final PayInfo payInfo = adapter.getData().get(position);
                if (payInfo.getPriceType() == 0) {
                    double payAmount = calcPayAmount(amount, payInfo.getRatio());
                    applyCoupon(payAmount, payInfo.getMethodName(), payInfo.getCoupons());
                } else {
                    // Methods other than price type 0 take no coupon, so the coupon row is hidden
                    // and the unconverted amount is shown with a ¥ prefix and at most two
                    // decimals.
                    couponView.setVisibility(View.GONE);
                    payAmountView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "pay_amount"), "¥ " + formatAmountShort(amount)));
                }
            }
        });

        ServerApi.getInstance().getPayInfos().subscribe(new HttpCallback<Result<List<PayInfo>>>() {
            @Override
            public void onSuccess(Result<List<PayInfo>> listResult) {
                loadingView.setVisibility(View.GONE);
                // With a null or empty list only a toast appears; the adapter stays empty, so
                // onClick returns at once.
                boolean hasPayMethods = listResult.getData() != null && listResult.getData().size() > 0;
                if (hasPayMethods) {
                    // The first method is previewed before setNewData because setNewData also
                    // selects index 0, keeping the shown amount in step with the selected row.
                    PayInfo payInfo = listResult.getData().get(0);
                    if (payInfo.getPriceType() == 0) {
                        double payAmount = calcPayAmount(amount, payInfo.getRatio());
                        applyCoupon(payAmount, payInfo.getMethodName(), payInfo.getCoupons());
                    } else {
                        couponView.setVisibility(View.GONE);
                        payAmountView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "pay_amount"), "¥ " + formatAmountShort(amount)));
                    }
                    adapter.setNewData(listResult.getData());
                } else {
                    ToastUtil.showToast("获取支付方式出错，请稍后再试！");
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                // On failure the spinner is hidden and the list stays empty.
                loadingView.setVisibility(View.GONE);
            }
        });

        // Both subscribing and delivery happen on the main thread, so finish and the toast run on
        // the UI thread.
        subscription = EventBus.getInstance().observe(PayResultEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayResultEvent>() {
                    @Override
                    public void accept(PayResultEvent event) {
                        if (event != null) {
                            // Either branch reposts the result as a PayFinishEvent; only code 200
                            // closes this screen, while other codes show the server message or the
                            // pay_failed string when the message is empty.
                            if (event.getCode() == 200) {
                                EventBus.getInstance().post(new PayFinishEvent(event.getCode(), event.getMessage(), event.getExtra()));
                                // 支付成功
                                finish();
                            } else {
                                // 支付失败
                                EventBus.getInstance().post(new PayFinishEvent(event.getCode(), event.getMessage(), event.getExtra()));
                                ToastUtil.showToast(TextUtils.isEmpty(event.getMessage()) ? getString(ResourceIds.getStringId(RechargeActivity.this, "pay_failed")) : event.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // No pay methods loaded means neither the coupon row nor the pay button does anything.
        if (adapter.getData().size() <= 0) return;

        // getSelectedPosition falls back to 0, so a method is always chosen once the list is
        // non-empty.
        final int position = adapter.getSelectedPosition();
        final PayInfo selectedPayInfo = adapter.getData().get(position);

        // Tapping the coupon row only changes couponId and the shown amounts; the return below
        // keeps it from starting a payment.
        if (v.getId() == ResourceIds.getViewId(this, "tvCoupon")) {

            // The dialog gets the amount converted by the method's ratio, the same value
            // applyCoupon uses.
            if (selectedPayInfo.getCoupons() != null && selectedPayInfo.getCoupons().size() > 0) {
                ChooseCouponDialog couponDialog = ChooseCouponDialog.create(this, calcPayAmount(amount, selectedPayInfo.getRatio()), selectedPayInfo.getCoupons());
                couponDialog.setOnCouponChooseListener(new ChooseCouponDialog.OnCouponChooseListener() {
                    @Override
                    public void onCouponChoose(Coupon coupon) {
                        // Choosing no coupon sets couponId to 0 and shows the full converted
                        // amount followed by the method name.
                        if (coupon == null) {
                            couponId = 0;
                            couponView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "coupon_not_use")));
                            couponView.setVisibility(View.VISIBLE);
                            payAmountView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "pay_amount"), formatAmount(calcPayAmount(amount, selectedPayInfo.getRatio())) + selectedPayInfo.getMethodName()));
                        } else {
                            // Coins are compared case-insensitively; a coupon in another coin is
                            // refused and treated as no coupon.
                            if (!coupon.getCoin().toUpperCase().equals(selectedPayInfo.getMethodName().toUpperCase())) {
                                ToastUtil.showToast("无法使用不同币种的代金券！");
                                couponId = 0;
                                couponView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "coupon_not_use")));
                                couponView.setVisibility(View.VISIBLE);
                                payAmountView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "pay_amount"), formatAmount(calcPayAmount(amount, selectedPayInfo.getRatio())) + selectedPayInfo.getMethodName()));
                            } else {
                                couponId = coupon.getCouponId();
                                double payAmount = calcPayAmount(amount, selectedPayInfo.getRatio());
                                // Example: converted amount 20.00 and reduction "3" show "17" plus
                                // the method name.
                                payAmountView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "pay_amount"), formatAmount(BigDecimal.valueOf(payAmount).subtract(new BigDecimal(coupon.getReduction())).doubleValue()) + selectedPayInfo.getMethodName()));
                                couponView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "coupon_use"), coupon.getReduction() + coupon.getCoin()));
                                couponView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                couponDialog.show();
            }

            return;
        }

        // Disabled to stop repeat taps; each branch below turns it back on when its path ends.
        payButton.setEnabled(false);

        // Price type 0 pays from the method's balance; 1 goes through a prepay order.
        switch ((adapter.getData().get(position)).getPriceType()) {
            case 0:
                final PayInfo payInfo = adapter.getData().get(position);
                // 系统币支付时，用于判断余额是否足够
                // The chosen coupon's reduction comes off the amount due first.
                BigDecimal due = BigDecimal.valueOf(calcPayAmount(amount, payInfo.getRatio()));
                // The coupon is found by matching couponId; with -1 or 0 normally nothing matches
                // and the full converted amount is due.
                if (payInfo.getCoupons() != null) {
                    for (Coupon c : payInfo.getCoupons()) {
                        if (c.getCouponId() == couponId) {
                            due = due.subtract(new BigDecimal(c.getReduction()));
                        }
                    }
                }
                // Example: balance 10, converted amount 12.00, coupon reduction 3 gives due 9.00,
                // so an order is created; without the coupon the balance is short and the dialog
                // opens without an order.
                if (payInfo.getBalance() < due.doubleValue()) {
                    CoinConfirmDialog.newInstance(RechargeActivity.this, payInfo.getMethodName(), payInfo.getPayId(), desc, payInfo.getRechargeStatus(), null).show();
                    payButton.setEnabled(true);
                } else {
                    // The unconverted amount goes to the server; -1 is sent as 0.
                    ServerApi.getInstance().createOrder(amount, payInfo.getPayId(), desc, couponId==-1?0:couponId, extra).subscribe(new HttpCallback<Result<OrderDetail>>() {
                        @Override
                        public void onSuccess(Result<OrderDetail> result) {
                            payButton.setEnabled(true);
                            if (result.getData() != null) {
                                // The confirm dialog gets the new order only when the result
                                // carries data.
                                CoinConfirmDialog.newInstance(RechargeActivity.this, payInfo.getMethodName(), payInfo.getPayId(), desc, payInfo.getRechargeStatus(), result.getData()).show();
                            }
                        }

                        @Override
                        public void onEmpty() {
                            payButton.setEnabled(true);
                            // An empty result opens the same dialog without an order, as when the
                            // balance is short.
                            CoinConfirmDialog.newInstance(RechargeActivity.this, payInfo.getMethodName(), payInfo.getPayId(), desc, payInfo.getRechargeStatus(), null).show();
                        }

                        @Override
                        public void onError(int statusCode, String error) {
                            // On error only the button is restored, with no message here.
                            payButton.setEnabled(true);
                        }
                    });
                }
                break;
            case 1:
                showLoading(getString(ResourceIds.getStringId(this, "paying_please_wait")));
                // The prepay order is tied to the session token rather than a pay method id.
                ServerApi.getInstance().createPrepayOrder(amount, SessionManager.getInstance().getToken(), desc, extra).subscribe(new HttpCallback<Result<PrepayOrder>>() {
                    @Override
                    public void onSuccess(Result<PrepayOrder> prepayOrderResult) {
                        payButton.setEnabled(true);
                        hideLoading();
                        // Opens the status screen with the prepay order; this screen stays open
                        // until a PayResultEvent with code 200 arrives.
                        PayStatusActivity.start(RechargeActivity.this, 1, "¥", desc, prepayOrderResult.getData());
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        payButton.setEnabled(true);
                        hideLoading();
                    }
                });
                break;
        }

    }

    /**
     * Lists pay methods and tracks a single selected row by position.
     */
    private class PaymentAdapter extends BaseQuickAdapter<PayInfo, BaseViewHolder> {

        /**
         * Maps each row position to whether it is selected; keys run from 0 with no gaps, so index
         * i equals key i.
         */
        private SparseBooleanArray selectedPositions = new SparseBooleanArray();

        private PaymentAdapter(List<PayInfo> paymentInfos) {
            super(ResourceIds.getLayoutId("recycler_item_payment"), paymentInfos);
            initSelection();
        }

        /**
         * Returns the first position marked true, or 0 when none is marked or the map is empty.
         */
        private int getSelectedPosition() {
            int position = 0;
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (selectedPositions.get(i)) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        /**
         * Rewrites every entry so only position is true, then repaints the check icon of on-screen
         * rows; rows scrolled off pick up the state when convert binds them again.
         */
        private void setSelectedPosition(int position) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                selectedPositions.put(i, i == position);
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) payMethodList.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        ImageView ivSelect = (ImageView) view.findViewById(ResourceIds.getViewId(RechargeActivity.this, "ivSelect"));
                        ivSelect.setImageResource(selectedPositions.get(i) ? ResourceIds.getDrawableId(RechargeActivity.this, "ic_lywj_circle_check") : ResourceIds.getDrawableId(RechargeActivity.this, "ic_lywj_circle_uncheck"));
                    }
                }
            }
        }

        /**
         * Marks row 0 selected and all others not; with no data nothing is marked.
         */
        private void initSelection() {
            if (getData().size() > 0) {
                for (int i = 0; i < getData().size(); i++) {
                    selectedPositions.put(i, i == 0);
                }
            }
        }

        /**
         * Shows the method name, for price type 0 also its balance, loads the logo from the method
         * URL and sets the check icon from selectedPositions.
         */
        @Override
        protected void convert(final BaseViewHolder helper, PayInfo item) {
            Context context = helper.itemView.getContext();
            TextView tvAmount = (TextView) helper.itemView.findViewById(ResourceIds.getViewId(context, "tvAmount"));
            helper.setText(ResourceIds.getViewId(context, "tvName"), RechargeActivity.this.getString(ResourceIds.getStringId(RechargeActivity.this, "pay_unit_name"), item.getMethodName()));
            if (item.getPriceType() == 0) {
                tvAmount.setVisibility(View.VISIBLE);
                helper.setText(ResourceIds.getViewId(context, "tvAmount"), RechargeActivity.this.getString(ResourceIds.getStringId(context, "pay_left"), formatAmount(item.getBalance()) + item.getMethodName()));
            } else {
                tvAmount.setVisibility(View.GONE);
                helper.setText(ResourceIds.getViewId(context, "tvAmount"), "");
            }

            ImageView imageView = (ImageView) helper.itemView.findViewById(ResourceIds.getViewId(context, "ivLogo"));
            Glide.with(RechargeActivity.this).load(item.getMethodUrl()).into(imageView);

            helper.setImageResource(ResourceIds.getViewId(context, "ivSelect"), selectedPositions.get(helper.getAdapterPosition()) ? ResourceIds.getDrawableId(context, "ic_lywj_circle_check") : ResourceIds.getDrawableId(context, "ic_lywj_circle_uncheck"));
        }

        /**
         * Resets the selection to row 0 each time the list is replaced.
         */
        @Override
        public void setNewData(List<PayInfo> data) {
            super.setNewData(data);
            initSelection();
        }
    }

    /**
     * Chooses a coupon automatically for a converted amount and updates couponId, the coupon row
     * and the amount row together.
     */
    private void applyCoupon(double payAmount, String payMethod, List<Coupon> coupons) {
        if (coupons == null || coupons.size() <= 0) {
            couponId = -1;
            couponView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "coupon_not")));
            couponView.setVisibility(View.VISIBLE);
            payAmountView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "pay_amount"), formatAmount(payAmount) + payMethod));
        } else {
            // Sorts the caller's list in place by Coupon's natural order, which decides which
            // eligible coupon wins below.
            Collections.sort(coupons);
            Coupon coupon = null;
            // A coupon qualifies when its limit is at most payAmount, its status is 1 and its coin
            // matches the method case-insensitively; the last qualifying one in sorted order is
            // kept.
            for (int i = 0; i < coupons.size(); i++) {
                Coupon c = coupons.get(i);
                if (c.getLimitDouble() <= payAmount && c.getStatus() == 1 && c.getCoin().toUpperCase().equals(payMethod.toUpperCase())) {
                    coupon = c;
                }
            }
            if (coupon != null) {
                couponId = coupon.getCouponId();
                // Reduction is numeric text, subtracted in BigDecimal; anything else throws.
                // Example: payAmount 50.00, reduction "5" shows 45.
                payAmountView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "pay_amount"), formatAmount(BigDecimal.valueOf(payAmount).subtract(new BigDecimal(coupon.getReduction())).doubleValue()) + payMethod));
                couponView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "coupon_use"), coupon.getReduction() + coupon.getCoin()));
                couponView.setVisibility(View.VISIBLE);
            } else {
                // Coupons exist but none qualifies, so the screen shows the same state as having
                // none.
                couponId = -1;
                couponView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "coupon_not")));
                couponView.setVisibility(View.VISIBLE);
                payAmountView.setText(getString(ResourceIds.getStringId(RechargeActivity.this, "pay_amount"), formatAmount(payAmount) + payMethod));
            }
        }
    }

    /**
     * Multiplies through decimal strings to avoid binary double error and rounds up to two places.
     * Example: 33.33 times 0.15 is 4.9995, which rounds up to 5.00.
     */
    public double calcPayAmount(double amount, double ratio) {
        BigDecimal amountValue = new BigDecimal(Double.toString(amount));
        BigDecimal ratioValue = new BigDecimal(Double.toString(ratio));
        BigDecimal product = amountValue.multiply(ratioValue);

        return product.setScale(2, RoundingMode.UP).doubleValue();
    }

    /**
     * Disposing stops PayResultEvent from reaching a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
                subscription = null;
            }
        }
    }

    /**
     * Returns "0" for NaN and zero. Values up to 100000000, negatives included, keep up to six
     * decimals and larger ones none, with no grouping and digits cut by FLOOR, e.g. 12.3456789
     * gives "12.345678". The decimal separator follows the default locale.
     */
    public String formatAmount(double amount) {
        String amountStr = "0";
        DecimalFormat format;
        if (Double.isNaN(amount)) {
            return amountStr;
        }

        if (amount == 0.00) {
            return amountStr;
        }

        if (amount <= 1) {
            format = new DecimalFormat("0.######");
        } else if (amount >= 1 && amount < 100) {
            format = new DecimalFormat("0.######");
        } else if (amount >= 100 && amount <= 10000) {
            format = new DecimalFormat("###.######");
        } else if (amount > 1000 && amount <= 10000) {
            format = new DecimalFormat("###.######");
        } else if (amount > 10000 && amount <= 100000000) {
            format = new DecimalFormat("###.######");
        } else {
            format = new DecimalFormat("###");
        }
        format.setRoundingMode(RoundingMode.FLOOR);
        amountStr = format.format(amount);
        return amountStr;
    }

    /**
     * Like formatAmount but keeps at most two decimals up to 10000, e.g. 99.999 gives "99.99";
     * above 10000 and up to 100000000 it keeps six, and above that none.
     */
    public String formatAmountShort(double amount) {
        String amountStr = "0";
        DecimalFormat format;
        if (Double.isNaN(amount)) {
            return amountStr;
        }

        if (amount == 0.00) {
            return amountStr;
        }

        if (amount <= 1) {
            format = new DecimalFormat("0.##");
        } else if (amount >= 1 && amount < 100) {
            format = new DecimalFormat("0.##");
        } else if (amount >= 100 && amount <= 10000) {
            format = new DecimalFormat("###.##");
        } else if (amount > 1000 && amount <= 10000) {
            format = new DecimalFormat("###.##");
        } else if (amount > 10000 && amount <= 100000000) {
            format = new DecimalFormat("###.######");
        } else {
            format = new DecimalFormat("###");
        }
        format.setRoundingMode(RoundingMode.FLOOR);
        amountStr = format.format(amount);
        return amountStr;
    }

}
