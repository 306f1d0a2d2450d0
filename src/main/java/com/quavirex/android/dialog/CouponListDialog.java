/*
 * Lists membership coupons inside the scaling dialog shell and lets the user claim them. initView
 * picks a one-column list in portrait or a two-column grid in landscape, each with a matching row
 * layout, then calls loadCoupons. loadCoupons fetches the list from the server and clears the
 * loading overlay whether the request succeeds or fails. Tapping the button of an unclaimed coupon
 * sends a claim request under a modal loading dialog. A successful claim reloads the whole list,
 * so that row then shows as claimed.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseScaleDialog;
import com.quavirex.android.entity.Coupon;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.ui.view.adapter.base.BaseQuickAdapter;
import com.quavirex.android.ui.view.adapter.base.BaseViewHolder;
import com.quavirex.android.ui.view.recyclerview.GridLayoutManager;
import com.quavirex.android.ui.view.recyclerview.LinearLayoutManager;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;
import com.quavirex.android.util.ToastUtil;

import java.util.List;

/***
 * Membership coupons
 */
public class CouponListDialog extends BaseScaleDialog {
    RecyclerView recyclerView;
    private CouponAdapter adapter;

    public CouponListDialog(Activity activity) {
        super(activity);
    }

    public static CouponListDialog create(Activity activity) {
        return new CouponListDialog(activity);
    }

    @Override
    public boolean isFullWidth() {
        // Makes the base class resize the box to the orientation's share of the activity width.
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return ResourceIds.getLayoutId(getContext(),"dialog_sample_recyclerview");
    }

    @Override
    public boolean shouldShowLoading() {
        // Keeps the overlay visible from creation until loadCoupons gets an answer.
        return true;
    }

    @Override
    public void initView() {
        setWalletTitleImage(ResourceIds.getDrawableId(getContext(),"ic_lywj_text_coupon"));
        recyclerView = (RecyclerView) findViewById(ResourceIds.getViewId(getContext(),"recyclerView"));
        // Orientation is read once here, so the layout manager and row layout stay fixed for this
        // dialog instance. convert reads the orientation again on every bind.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        else
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int itemLayoutId = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                ResourceIds.getLayoutId(getContext(),"recycler_item_coupon") : ResourceIds.getLayoutId(getContext(),"recycler_item_coupon_land");

        // Starts with no data; rows appear only after loadCoupons calls setNewData.
        adapter = new CouponAdapter(itemLayoutId, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Coupon coupon = CouponListDialog.this.adapter.getItem(position);
                // Coupons whose receive value is 1 are already claimed and are ignored. This
                // matches the disabled button that convert sets for them.
                if (coupon != null && coupon.getReceive() != 1) {
                    receiveCoupon(coupon);
                }
            }
        });
        adapter.setEmptyView(ScreenUtil.createEmptyView(getContext(), getString(ResourceIds.getStringId(getContext(),"empty_coupon"))));
        recyclerView.setAdapter(adapter);

        loadCoupons();
    }

    private void receiveCoupon(final Coupon coupon) {
        // Uses the modal loading dialog from BaseActivityDialog rather than the overlay.
        // showLoading shows the modal only while this dialog is showing.
        showDefaultLoading();
        ServerApi.getInstance().useCoupon(coupon.getCouponId()).subscribe(new HttpCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                // hideLoading dismisses the modal and drops it, so the next claim creates a fresh
                // one.
                hideLoading();
                loadCoupons();
                ToastUtil.showToast("领取成功！");
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                // Shows the server's message when it has one, otherwise a default text.
                ToastUtil.showToast(TextUtils.isEmpty(msg) ? "领取失败，请稍后再试！" : msg);
            }
        });
    }

    /**
     * Public so callers can refresh the list. Each call sends a new request, and the overlay is
     * hidden on both outcomes.
     */
    public void loadCoupons() {
        ServerApi.getInstance().getCoupons()
                .subscribe(new HttpCallback<Result<List<Coupon>>>() {
                    @Override
                    public void onSuccess(Result<List<Coupon>> result) {
                        hideLoadingView();
                        // Replaces all rows with the list from the result.
                        adapter.setNewData(result.getData());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An error leaves the current rows in place and shows no message.
                        hideLoadingView();
                    }
                });
    }

    private class CouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
        private CouponAdapter(int layoutResId, List<Coupon> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Coupon item) {
            helper.setText(ResourceIds.getViewId(CouponListDialog.this.getContext(),"tvAmount"), item.getReduction());
            helper.setText(ResourceIds.getViewId(CouponListDialog.this.getContext(),"tvCoinName"), item.getCoin());
            // In portrait, limit, coin, a spaced separator and the reduction go into coupon_limit,
            // for example "100C 减10C". In landscape, coupon_limit_land gets only "100C".
            if (CouponListDialog.this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                helper.setText(ResourceIds.getViewId(CouponListDialog.this.getContext(),"tvDescribe"), getString(ResourceIds.getStringId(CouponListDialog.this.getContext(),"coupon_limit"),
                        item.getLimit() + item.getCoin() + " 减" + item.getReduction() + item.getCoin()));
            else
                helper.setText(ResourceIds.getViewId(CouponListDialog.this.getContext(),"tvDescribe"), getString(ResourceIds.getStringId(CouponListDialog.this.getContext(),"coupon_limit_land"), item.getLimit() + item.getCoin()));
            // Times are joined with a spaced " - ".
            helper.setText(ResourceIds.getViewId(CouponListDialog.this.getContext(),"tvUseTime"), getString(ResourceIds.getStringId(CouponListDialog.this.getContext(),"use_time"), item.getUseStartTime() + " - " + item.getUseEndTime()));
            helper.setText(ResourceIds.getViewId(CouponListDialog.this.getContext(),"tvReceiveTime"), getString(ResourceIds.getStringId(CouponListDialog.this.getContext(),"receive_time"), item.getReceiveStartTime() + " - " + item.getReceiveEndTime()));

            // A claimed coupon gets the received label, a disabled button and one text colour. Any
            // other receive value gets the claim label, an enabled button and a different colour.
            if (item.getReceive() == 1) {
                helper.setText(ResourceIds.getViewId(CouponListDialog.this.getContext(),"button"), getString(ResourceIds.getStringId(CouponListDialog.this.getContext(),"received")));
                helper.setEnabled(ResourceIds.getViewId(CouponListDialog.this.getContext(),"button"), false);
                helper.setTextColor(ResourceIds.getViewId(CouponListDialog.this.getContext(),"button"), Color.parseColor("#E99400"));
            } else {
                helper.setText(ResourceIds.getViewId(CouponListDialog.this.getContext(),"button"), getString(ResourceIds.getStringId(CouponListDialog.this.getContext(),"receive")));
                helper.setEnabled(ResourceIds.getViewId(CouponListDialog.this.getContext(),"button"), true);
                helper.setTextColor(ResourceIds.getViewId(CouponListDialog.this.getContext(),"button"), Color.parseColor("#D45F15"));
            }
            // Registering the button for child clicks is what routes taps to the listener set in
            // initView.
            helper.addOnClickListener(ResourceIds.getViewId(CouponListDialog.this.getContext(),"button"));
        }
    }
}
