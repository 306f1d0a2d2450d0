/*
 * Lists the server's gifts in a RecyclerView, one column in portrait and a two-column grid in
 * landscape. Each row's button either copies a claimed code or claims the gift. Tapping the row
 * itself opens GiftDetailDialog for that same Gift object. loadGifts runs once when the view is
 * built and again after every successful claim, so the rows pick up new claim state from the
 * server.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseScaleDialog;
import com.quavirex.android.entity.Gift;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.ui.view.adapter.base.BaseQuickAdapter;
import com.quavirex.android.ui.view.adapter.base.BaseViewHolder;
import com.quavirex.android.ui.view.recyclerview.GridLayoutManager;
import com.quavirex.android.ui.view.recyclerview.LinearLayoutManager;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;
import com.quavirex.android.util.ClipboardUtils;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;
import com.quavirex.android.util.ToastUtil;

import java.util.List;

public class GiftListDialog extends BaseScaleDialog {
    RecyclerView recyclerView;
    /**
     * Holds the rows, and the click listeners read items from it by position.
     */
    private GiftAdapter adapter;

    public GiftListDialog(Activity activity) {
        super(activity);
    }

    public static GiftListDialog newInstance(Activity activity) {
        return new GiftListDialog(activity);
    }

    private void receiveGift(final Gift gift) {
        // Clears the base dialog's held subscriptions before the claim request starts.
        releaseDisposables();
        ServerApi.getInstance().exchangeGift(gift.getGiftId()).subscribe(new HttpCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                hideLoading();
                // Reloads the list so the claimed row switches to showing its code and a copy
                // button.
                loadGifts();
                // Unlike the detail dialog, this wraps the returned code in the "exchange" format
                // string before showing it.
                NoticeDialog.newInstance(activity,0,getString(ResourceIds.getStringId(getContext(),"exchange"),result.getData())).show();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                // Shows the server message when it has text; for a null or empty message it falls
                // back to the fixed failure text.
                ToastUtil.showToast(TextUtils.isEmpty(msg)?"领取失败，请稍后再试！":msg);
            }
        });
    }

    @Override
    public void initView() {
        setWalletTitleImage(ResourceIds.getDrawableId(getContext(),"ic_lywj_text_gift"));
        recyclerView = (RecyclerView) findViewById(ResourceIds.getViewId(getContext(),"recyclerView"));
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        }
        // Starts with no data, so the empty view is shown until loadGifts supplies gifts.
        adapter = new GiftAdapter(null);
        adapter.setEmptyView(ScreenUtil.createEmptyView(getContext(),getString(ResourceIds.getStringId(getContext(),"empty_gift"))));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through the outer adapter field. Null means no item at that position, and
                // then the tap is ignored.
                Gift gift = GiftListDialog.this.adapter.getItem(position);
                if (gift != null) {
                    if (gift.getReceive() == 1) {
                        ClipboardUtils.copyText(getContext(),gift.getCode());
                        ToastUtil.showToast("兑换码已拷贝至剪贴板！");
                    } else {
                        receiveGift(gift);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Gift gift = GiftListDialog.this.adapter.getItem(position);
                if (gift != null) {
                    // Hands over the list's own Gift instance. A claim made in the detail dialog
                    // therefore changes this object's receive flag and code directly.
                    GiftDetailDialog.newInstance(activity,gift).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadGifts();

    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return ResourceIds.getLayoutId(getContext(),"dialog_sample_recyclerview");
    }

    @Override
    public boolean shouldShowLoading() {
        // Asks for the base loading view; both loadGifts callbacks hide it again.
        return true;
    }

    public void loadGifts() {
        ServerApi.getInstance().getGifts().subscribe(new HttpCallback<Result<List<Gift>>>() {
            @Override
            public void onSuccess(Result<List<Gift>> result) {
                hideLoadingView();
                // A null or empty result leaves the current rows as they are, so a refresh that
                // returns nothing does not clear the list.
                if (result.getData() != null && result.getData().size() > 0) {
                    GiftListDialog.this.adapter.setNewData(result.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingView();
            }
        });
    }

    /**
     * Binds one gift per row. Rows are recycled, so each branch sets every view it touches, such
     * as the count visibility and the code text, rather than relying on earlier values.
     */
    private class GiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

        private GiftAdapter(List<Gift> data) {
            super(ResourceIds.getLayoutId("recycler_item_gift"), data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Gift item) {
            // Registers the button as a child view, so its taps go to onItemChildClick and not to
            // the row's onItemClick.
            helper.addOnClickListener(ResourceIds.getViewId("button"));
            helper.setText(ResourceIds.getViewId("tvTitle"),item.getName());
            helper.setText(ResourceIds.getViewId("tvCount"),getString(ResourceIds.getStringId("left"),item.getSurplus()));
            if(item.getReceive() == 1) {
                helper.setVisible(ResourceIds.getViewId("tvCount"),false);
                // Claimed rows hide the remaining count and show the code through the
                // "exchange_code" format.
                helper.setText(ResourceIds.getViewId("tvExchangeCode"),getString(ResourceIds.getStringId("exchange_code"),item.getCode()));
                helper.setText(ResourceIds.getViewId("button"),getString(ResourceIds.getStringId("copy")));
                helper.setEnabled(ResourceIds.getViewId("button"),true);
                helper.setTextColor(ResourceIds.getViewId("button"), Color.parseColor("#D45F15"));
            } else {
                helper.setVisible(ResourceIds.getViewId("tvCount"),true);
                // Blanks the code text that a recycled row may still hold from a claimed gift.
                helper.setText(ResourceIds.getViewId("tvExchangeCode"),"");
                if(item.getNumber() == 0) {
                    helper.setEnabled(ResourceIds.getViewId("button"),false);
                    helper.setText(ResourceIds.getViewId("button"),getString(ResourceIds.getStringId("receive_finished")));
                    helper.setTextColor(ResourceIds.getViewId("button"), Color.parseColor("#E99400"));
                } else {
                    helper.setEnabled(ResourceIds.getViewId("button"),true);
                    helper.setText(ResourceIds.getViewId("button"),getString(ResourceIds.getStringId("receive")));
                    helper.setTextColor(ResourceIds.getViewId("button"), Color.parseColor("#D45F15"));
                }

            }
        }
    }
}
