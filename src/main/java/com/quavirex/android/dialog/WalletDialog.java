/*
 * Lists the user's assets with their combined value in CNY. initView chooses a one-column list in
 * portrait or a two-column grid otherwise. It shows 0 as the total, then fetches the total and the
 * asset list in a single request. When the data arrives, the total text is updated and the adapter
 * is filled. Tapping an asset opens WalletDetailDialog for that asset.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirex.android.api.ServerApi;
import com.quavirex.android.format.NumberFormatter;
import com.quavirex.android.base.BaseScaleDialog;
import com.quavirex.android.entity.Assets;
import com.quavirex.android.entity.TotalAsset;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.ui.view.adapter.base.BaseQuickAdapter;
import com.quavirex.android.ui.view.adapter.base.BaseViewHolder;
import com.quavirex.android.ui.view.recyclerview.GridLayoutManager;
import com.quavirex.android.ui.view.recyclerview.LinearLayoutManager;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;
import com.quavirex.android.util.ResourceIds;

import com.bumptech.glide.Glide;

import java.util.List;

public class WalletDialog extends BaseScaleDialog {

    private TextView totalText;
    private RecyclerView recyclerView;
    private AssetAdapter assetAdapter;

    public static WalletDialog newInstance(Activity activity) {
        return new WalletDialog(activity);
    }

    public WalletDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        setWalletTitleImage(ResourceIds.getDrawableId(getContext(),
                "ic_lywj_dialog_wallet_titile"));
        totalText = findView(ResourceIds.getViewId(getContext(),
                "tvAsset"));
        ((TextView) findView(ResourceIds.getViewId(getContext(),
                "tvAssetDescribe"))).setText(getString(ResourceIds.getStringId("total_asset_cny")));
        // Shows 0 in the unit format until the request returns. On error this placeholder stays.
        totalText.setText(getString(ResourceIds.getStringId("unit"), String.valueOf(0)));
        recyclerView = findView(ResourceIds.getViewId(getContext(),
                "recyclerView"));
        if (getRes().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }
        assetAdapter = new AssetAdapter(null);
        assetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped asset is passed straight to WalletDetailDialog, which fills no fields
                // when it receives null.
                Assets asset = assetAdapter.getItem(position);
                WalletDetailDialog.newInstance(activity, asset).show();
            }
        });
        recyclerView.setAdapter(assetAdapter);
        ServerApi.getInstance().getTotalAsset().subscribe(new HttpCallback<Result<TotalAsset>>() {
            @Override
            public void onSuccess(Result<TotalAsset> result) {
                hideLoadingView();
                TotalAsset totalAsset = result.getData();
                // Checked because the callback arrives after the request completes; updates happen
                // only while both views are still set.
                if (totalText != null
                        && assetAdapter != null) {
                    totalText.setText(getString(ResourceIds.getStringId("unit"),
                            NumberFormatter.formatAmountOrTilde(totalAsset.getTotal())
                    ));
                    // setNewData replaces the empty initial list with the server's assets.
                    assetAdapter.setNewData(totalAsset.getAssets());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                hideLoadingView();
            }
        });
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return ResourceIds.getLayoutId("dialog_wallet");
    }

    @Override
    public boolean shouldShowLoading() {
        return true;
    }

    private class AssetAdapter extends BaseQuickAdapter<Assets,
            BaseViewHolder> {

        private AssetAdapter(List<Assets> data) {
            super(ResourceIds.getLayoutId(WalletDialog.this.getContext(),
                    "recycler_item_dialog_wallet"), data);
        }

        /**
         * Each row loads the coin logo through Glide into ivLogo. It shows the symbol and the
         * usable amount via formatAmount, and the CNY value via formatAmountOrTilde inside the
         * unit_with_about string.
         */
        @Override
        protected void convert(BaseViewHolder helper, Assets item) {
            View itemView = helper.itemView;
            ImageView ivLogo = itemView.findViewById(ResourceIds
                    .getViewId(itemView.getContext(), "ivLogo"));
            Glide.with(helper.itemView.getContext()).load(item.getLogo()).into(ivLogo);
            helper.setText(ResourceIds.getViewId(WalletDialog.this.getContext(),
                    "tvCoinName"), item.getSymbol());

            helper.setText(ResourceIds.getViewId(WalletDialog.this.getContext(),
                    "tvAmount"), NumberFormatter
                    .formatAmount(item.getUsable()));

            helper.setText(ResourceIds.getViewId(WalletDialog.this.getContext(),
                    "tvCNY"), getString(ResourceIds.getStringId(WalletDialog.this.getContext(),
                    "unit_with_about"),
                    NumberFormatter.formatAmountOrTilde(item.getTotalCny())));
        }
    }
}
