/*
 * Shows one gift's details with a single action button whose role follows the gift's state. A
 * claimed gift's button copies its code, an unclaimed gift's button claims it, and the button is
 * disabled when none are left. Claiming calls exchangeGift and then updates the held Gift object
 * in place, setting its receive flag and code. It also relabels the button, so the next tap copies
 * instead of claiming again. The Gift is the exact object the caller passed in, so the caller sees
 * these changes.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseScaleDialog;
import com.quavirex.android.entity.Gift;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.util.ClipboardUtils;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;
import com.quavirex.android.util.ToastUtil;

public class GiftDetailDialog extends BaseScaleDialog {
    /**
     * initView leaves the text views unfilled when this is null.
     */
    private Gift gift;
    public GiftDetailDialog(Activity activity,Gift gift) {
        super(activity);
        this.gift = gift;
    }

    public static GiftDetailDialog newInstance(Activity activity,Gift gift) {
        return new GiftDetailDialog(activity,gift);
    }

    private void receiveGift(final Gift gift) {
        // Clears the base dialog's held subscriptions before the claim request starts.
        releaseDisposables();
        ServerApi.getInstance().exchangeGift(gift.getGiftId()).subscribe(new HttpCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                hideLoading();
                // The server text is shown unchanged, unlike the list, which wraps it in the
                // "exchange" format. The gift is now claimed, so the button copies its code.
                gift.setReceive(1);
                gift.setCode(result.getData());
                ((Button) findView(ResourceIds.getViewId(getContext(),"button"))).setText(getString(ResourceIds.getStringId(getContext(),"copy_exchange_code")));
                // Type 0 gives the notice its success header, and the raw returned code becomes
                // its title.
                NoticeDialog.newInstance(activity,0,result.getData()).show();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                // Always shows a fixed failure toast and ignores the server message.
                ToastUtil.showToast("领取失败，请稍后再试！");
            }
        });
    }

    @Override
    protected void onBackClick() {
        // The back button closes only this dialog.
        dismiss();
    }

    @Override
    public void onOtherClick(View v) {
        // Only the action button is handled here; taps on other views are ignored.
        if (v.getId() == ResourceIds.getViewId(getContext(),"button") ){
            // A receive value of 1 marks a claimed gift. Every other value leads to a claim
            // attempt, and a claim can only be started while the button is enabled, which means
            // stock remains.
            if(gift.getReceive() == 1) {
                ClipboardUtils.copyText(getContext(),gift.getCode());
                ToastUtil.showToast("兑换码已拷贝至剪贴板！");
            } else {
                receiveGift(gift);
            }

        }
    }

    @Override
    public void initView() {
        showBackButton();
        hideCloseButton();
        setWalletTitleImage(ResourceIds.getDrawableId(getContext(),"ic_lywj_text_gift_detail"));
        // In portrait the container height is derived from the screen. For example, a 2000 px
        // screen with a minimum scale of 0.8 gives 2000 × 0.7 = 1400 px. Landscape keeps the
        // layout's own height.
        if(getRes().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = (int)((ScreenUtil.getScreenHeight(getContext())*(this.getMinScale()-0.1)));
            container.setLayoutParams(params);
        }
        TextView tvTitle = (TextView) findView(ResourceIds.getViewId(getContext(),"tvTitle"));
        TextView tvLeft = (TextView) findView(ResourceIds.getViewId(getContext(),"tvLeft"));
        TextView tvGiftDetail = (TextView) findView(ResourceIds.getViewId(getContext(),"tvGiftDetail"));
        TextView tvUseMethod = (TextView) findView(ResourceIds.getViewId(getContext(),"tvUseMethod"));
        TextView tvReceiveTime = (TextView) findView(ResourceIds.getViewId(getContext(),"tvReceiveTime"));
        Button button = (Button) findView(ResourceIds.getViewId(getContext(),"button"));
        if(gift != null) {
            tvTitle.setText(gift.getName());
            tvLeft.setText(getString(ResourceIds.getStringId(getContext(),"left"),gift.getSurplus()));
            // The server text carries literal backslash-n pairs, and they are turned into real
            // line breaks here.
            tvGiftDetail.setText(gift.getDetail().replace("\\n","\n"));
            tvUseMethod.setText(gift.getUsage().replace("\\n","\n"));
            // A start time of "0000-00-00" means no time limit, and the "不限" label is shown.
            // Otherwise the text reads "start - end".
            tvReceiveTime.setText(gift.getStartTime().equals("0000-00-00")?"不限":gift.getStartTime()+" - "+gift.getEndTime());
            if(gift.getReceive() == 1) {
                button.setEnabled(true);
                button.setText(getString(ResourceIds.getStringId(getContext(),"copy_exchange_code")));
                button.setTextColor(Color.parseColor("#D45F15"));
            } else {
                // Stock is checked only for unclaimed gifts. A count of 0 disables the button and
                // uses the warning colour.
                if(gift.getNumber() == 0) {
                    button.setEnabled(false);
                    button.setText(getString(ResourceIds.getStringId(getContext(),"receive_finished")));
                    button.setTextColor(Color.parseColor("#E99400"));
                } else {
                    button.setEnabled(true);
                    button.setText(getString(ResourceIds.getStringId(getContext(),"receive")));
                    button.setTextColor(Color.parseColor("#D45F15"));
                }
            }

        }
        // Registered after the state is set, so the first tap already sees the final label.
        button.setOnClickListener(this);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return ResourceIds.getLayoutId(getContext(),"dialog_gift_detail");
    }

    @Override
    public boolean shouldShowLoading() {
        return false;
    }
}
