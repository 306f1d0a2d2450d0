/*
 * Shows the coupons for a payment amount and reports the user's pick through
 * OnCouponChooseListener. A row's button is enabled only when the coupon's limit does not exceed
 * the amount and its status is 1. Tapping an enabled button passes that coupon to the listener and
 * closes the dialog. The separate button under the list reports null, and the close icon only
 * dismisses. initView also sizes the window as a share of the activity width and the screen
 * height.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.quavirex.android.base.BaseActivityDialog;
import com.quavirex.android.entity.Coupon;
import com.quavirex.android.ui.view.adapter.base.BaseQuickAdapter;
import com.quavirex.android.ui.view.adapter.base.BaseViewHolder;
import com.quavirex.android.ui.view.recyclerview.LinearLayoutManager;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;

import java.util.List;

/**
 *  Preferential Certificate List
 */
public class ChooseCouponDialog extends BaseActivityDialog implements View.OnClickListener {
    /**
     * Compared with each coupon's limit in the adapter to decide which rows can be chosen.
     */
    private double totalAmount;  //  Payment amount
    private List<Coupon> coupons;
    private CouponChooseAdapter adapter;

    /**
     * May stay unset; every use checks it for null first.
     */
    private OnCouponChooseListener callback;

    public ChooseCouponDialog(Activity activity, double totalAmount, List<Coupon> coupons) {
        super(activity);
        this.totalAmount = totalAmount;
        this.coupons = coupons;
    }

    public static ChooseCouponDialog create(Activity activity, double totalAmount, List<Coupon> coupons) {
        return new ChooseCouponDialog(activity, totalAmount, coupons);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.getLayoutId(getContext(),"dialog_choose_coupon");
    }
    public void setOnCouponChooseListener(OnCouponChooseListener callback) {
        this.callback = callback;
    }
    @Override
    public void initView() {
        // findView searches contentView, which BaseDialog.onCreate sets before it calls initView.
        ImageView closeIcon = (ImageView)findView(ResourceIds.getViewId(getContext(),"ivClose"));
        Button noCouponButton = (Button)findView(ResourceIds.getViewId(getContext(),"button"));

        closeIcon.setOnClickListener(this);
        noCouponButton.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView)findView(ResourceIds.getViewId(getContext(),"recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CouponChooseAdapter(coupons);
        adapter.setEmptyView(ScreenUtil.createEmptyView(getContext(), getString(ResourceIds.getStringId(getContext(),"empty_coupon"))));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item skips the callback, but the dialog is dismissed either way.
                Coupon coupon = ChooseCouponDialog.this.adapter.getItem(position);

                if (coupon != null && callback != null) {
                    callback.onCouponChoose(coupon);
                }
                dismiss();
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Example: an activity 1080 px wide and a screen 2340 px high give a window of 918 x 1404
        // px.
        lp.width = (int) (ScreenUtil.getActivityWidth(activity) * 0.85);
        lp.height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.6);
        window.setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
        // Any clicked view other than the close icon, which here is the button under the list,
        // reports null to the listener before the dialog closes. The close icon dismisses without
        // calling the listener.
        if (v.getId() != ResourceIds.getViewId(getContext(),"ivClose")) {
            if (callback != null) {
                callback.onCouponChoose(null);
            }
        }
        dismiss();
    }

    public interface OnCouponChooseListener {
        void onCouponChoose(Coupon coupon);
    }


    /**
     * Rows are bound in convert each time they are shown, so the enabled state is recomputed from
     * totalAmount and status on every bind.
     */
    private class CouponChooseAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
        private CouponChooseAdapter(List<Coupon> data) {
            super(ResourceIds.getLayoutId(ChooseCouponDialog.this.getContext(),"recycler_item_choose_coupon"), data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Coupon item) {
            Context context = helper.itemView.getContext();
            helper.itemView.setBackgroundResource(ResourceIds.getDrawableId(context,"shape_choose_coupon"));
            helper.setText(ResourceIds.getViewId(context,"tvAmount"), item.getReduction());
            helper.setText(ResourceIds.getViewId(context,"tvCoinName"), item.getCoin());
            // In portrait the description argument joins limit, coin, a literal separator and the
            // reduction. For example, limit "100", coin "C" and reduction "10" give "100C减10C". In
            // landscape only "100C" is passed.
            if (ChooseCouponDialog.this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                helper.setText(ResourceIds.getViewId(context,"tvDescribe"), getString(ResourceIds.getStringId(context,"coupon_limit"),
                        item.getLimit() + item.getCoin() + "减" + item.getReduction() + item.getCoin()));
            else
                helper.setText(ResourceIds.getViewId(context,"tvDescribe"), getString(ResourceIds.getStringId(context,"coupon_limit"), item.getLimit() + item.getCoin()));
            // Start and end times are joined with a bare hyphen and no spaces.
            helper.setText(ResourceIds.getViewId(context,"tvUseTime"), getString(ResourceIds.getStringId(context,"use_time"), item.getUseStartTime() + "-" + item.getUseEndTime()));
            helper.setText(ResourceIds.getViewId(context,"tvReceiveTime"), getString(ResourceIds.getStringId(context,"receive_time"), item.getReceiveStartTime() + "-" + item.getReceiveEndTime()));

            // Example: limit 100 with totalAmount 120 and status 1 enables the button. totalAmount
            // 80, or any other status, disables it, and a disabled button delivers no click.
            if (item.getLimitDouble() <= totalAmount && item.getStatus() == 1) {
                helper.setEnabled(ResourceIds.getViewId(context,"button"), true);
            } else {
                helper.setEnabled(ResourceIds.getViewId(context,"button"), false);
            }
            // Registering the button for child clicks is what routes it to the listener set in
            // initView.
            helper.addOnClickListener(ResourceIds.getViewId(context,"button"));
        }
    }

}
