/*
 * Shows a confirmation dialog for paying an order out of a coin balance. The constructor only
 * stores its arguments. initView then puts the dialog into one of two states, depending on whether
 * the balance covers the order amount. onClick reads that state back from the confirm button's
 * label. In the recharge state it opens the recharge screen. In the confirm state it queries the
 * prepay order and hands the result to the pay status screen. The close icon just dismisses.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseActivityDialog;
import com.quavirex.android.entity.OrderDetail;
import com.quavirex.android.entity.PrepayOrder;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.ui.pay.PayStatusActivity;
import com.quavirex.android.ui.pay.ReceiveActivity;
import com.quavirex.android.util.ResourceIds;

public class CoinConfirmDialog extends BaseActivityDialog implements View.OnClickListener {
    ImageView tipImage;
    TextView titleText;
    TextView contentText;
    Button confirmButton;
    ImageView closeButton;
    private int coinType;
    private String unit;
    private int rechargeType;
    /**
     * May be null; initView then shows the recharge state, so the confirm path that reads the
     * order number is not reached.
     */
    private OrderDetail orderDetail;
    private String payChannel;

    public CoinConfirmDialog(Activity activity,String unit,int coinType,String payChannel,int rechargeType,OrderDetail orderDetail) {
        super(activity);
        this.unit = unit;
        this.coinType = coinType;
        this.payChannel = payChannel;
        this.rechargeType = rechargeType;
        this.orderDetail = orderDetail;
    }

    public static CoinConfirmDialog newInstance(Activity activity,String unit,int coinType,String payChannel,int rechargeType,OrderDetail orderDetail) {
        return new CoinConfirmDialog(activity,unit,coinType,payChannel,rechargeType,orderDetail);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.getLayoutId("dialog_pay_status");
    }

    @Override
    public void initView() {
        tipImage = (ImageView) findView(ResourceIds.getViewId("ivTip"));
        closeButton = (ImageView) findView(ResourceIds.getViewId("ivClose"));
        titleText = (TextView) findView(ResourceIds.getViewId("tvTitle"));
        contentText = (TextView) findView(ResourceIds.getViewId("tvContent"));
        confirmButton = (Button) findView(ResourceIds.getViewId("conform"));
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The balance counts as sufficient when the amount is not greater than it, so equal values
        // pass. For example, a balance of 50 with an amount of 30 or 50 gives the confirm state,
        // while an amount of 80 gives the recharge state.
        if (orderDetail != null && !(orderDetail.getAmount() > orderDetail.getBalance())) {
            tipImage.setImageResource(ResourceIds.getDrawableId(getContext(),"ic_lywj_conform_tip"));
            titleText.setVisibility(View.INVISIBLE);
            // The format string's two placeholders receive the balance and the amount, each with
            // the unit appended, such as "50" + unit and "30" + unit.
            contentText.setText(getString(ResourceIds.getStringId("coin_conform"),orderDetail.getBalance()+unit,orderDetail.getAmount()+unit));
            confirmButton.setText(getString(ResourceIds.getStringId("conform")));
        } else {
            tipImage.setImageResource(ResourceIds.getDrawableId(getContext(),"ic_lywj_tip"));
            titleText.setVisibility(View.VISIBLE);
            confirmButton.setText(getString(ResourceIds.getStringId("go_recharge")));
            contentText.setText(getString(ResourceIds.getStringId("coin_not_enough"),unit));
        }
    }

    @Override
    public void onClick(View v) {
        // Every view other than the close icon is treated as the confirm button.
        if(v.getId() != ResourceIds.getViewId("ivClose")) {
            // The state chosen in initView is recovered from the button text, so the "go_recharge"
            // and "conform" strings must stay different.
            if(getString(ResourceIds.getStringId("go_recharge")).equals(confirmButton.getText().toString())) {
                ReceiveActivity.start(getContext(),unit,coinType,rechargeType);
            } else {
                // Clears the base dialog's held subscriptions before the new query starts.
                releaseDisposables();
                ServerApi.getInstance().queryPrepayOrder(orderDetail.getOrderNumber()).subscribe(new HttpCallback<Result<PrepayOrder>>() {
                    @Override
                    public void onSuccess(Result<PrepayOrder> result) {
                        hideLoading();
                        // Passes 0, the unit, the channel and the returned prepay order to the
                        // status screen, then closes this dialog.
                        PayStatusActivity.start(activity,0,unit,payChannel,result.getData());
                        dismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        dismiss();
                    }
                });
                // Returns early so the dialog stays open while the query runs; each callback
                // dismisses it when the answer arrives.
                return;
            }
        }

        // Reached by the close icon and by the recharge path.
        dismiss();
    }
}
