/*
 * Shows one asset's usable balance together with its deposit address and a QR code for that
 * address. When the asset's recharge status is 0, an empty view takes the place of the address, QR
 * code, copy and save buttons. Otherwise the asset logo is loaded with Glide, and generateQrCode
 * then builds the QR bitmap, with the logo when it decoded or plain when it did not. The copy
 * button puts the address text on the clipboard; the other registered button asks for storage
 * permission, captures the QR image view and saves it to the gallery. qrBitmap and shareBitmap are
 * recycled when the dialog leaves the window.
 */
package com.quavirex.android.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirex.android.format.NumberFormatter;
import com.quavirex.android.base.BaseScaleDialog;
import com.quavirex.android.entity.Assets;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import com.quavirex.android.ui.view.qrcode.cuteqr.CuteR;
import com.quavirex.android.util.ClipboardUtils;
import com.quavirex.android.util.ImageUtils;
import com.quavirex.android.util.PermissionUtil;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;
import com.quavirex.android.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class WalletDetailDialog extends BaseScaleDialog {
    /**
     * May be null, in which case initView fills no fields and loads no QR code.
     */
    private Assets asset;
    private ImageView qrImage;

    private TextView addressText;

    /**
     * The QR bitmap shown in qrImage; recycled and cleared in onDetachedFromWindow.
     */
    private Bitmap qrBitmap;
    /**
     * Latest capture of the QR view made for saving; recycled and cleared in onDetachedFromWindow.
     */
    private Bitmap shareBitmap;
    /**
     * Decoded logo. It stays null when the Glide load fails, which makes generateQrCode fall back
     * to a plain code.
     */
    private Bitmap logoBitmap;

    public static WalletDetailDialog newInstance(Activity activity, Assets asset) {
        return new WalletDetailDialog(activity, asset);
    }

    public WalletDetailDialog(Activity activity, Assets asset) {
        super(activity);
        this.asset = asset;
    }

    /**
     * Chooses the logo or plain QR builder depending on whether logoBitmap is set, then scales the
     * result to 130 dp square. A null result skips the scaling, and the image view is left
     * unchanged.
     */
    private void generateQrCode() {
        Observable.just(asset.getAddress()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String address) {
                        if (logoBitmap != null) {
                            qrBitmap = CuteR.ProductLogo(logoBitmap,
                                    address, false, Color.BLACK);
                        } else {
                            qrBitmap = CuteR.ProductNormal(address, false, Color.BLACK);
                        }
                        if (qrBitmap != null) {
                            qrBitmap = Bitmap.createScaledBitmap(qrBitmap, ScreenUtil.dpToPx(130),
                                    ScreenUtil.dpToPx(130), true);
                        }
                        return qrBitmap;
                    }
                })
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        if (bitmap != null) {
                            qrImage.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    /**
     * Only the copy and save views are registered in initView, so the else branch is the save
     * action.
     */
    @Override
    protected void onOtherClick(View v) {
        if (v.getId()
                == ResourceIds.getViewId(getContext(), "copy")) {
            ClipboardUtils.copyText(getContext(), addressText.getText().toString());
            ToastUtil.showToast("地址已拷贝至剪贴板！");
        } else {
            // Asks for write-storage permission with request code 1. The capture and save run only
            // once onGranted is called.
            PermissionUtil.requestPermissions(activity, 1, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Captures only the QR image view, not the whole dialog, and saves the capture
                    // under a name made from the current time in milliseconds. The toast reports
                    // whether saveImage returned true.
                    Observable.just(qrImage)
                            .subscribeOn(Schedulers.io())
                            .map(new Function<View, Bitmap>() {
                                @Override
                                public Bitmap apply(View shareView) {
                                    shareBitmap = ImageUtils.captureView(shareView);
                                    return shareBitmap;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) {
                                    boolean result = ImageUtils.saveImage(getContext(),
                                            bitmap, String.valueOf(System.currentTimeMillis()));
                                    ToastUtil.showToast(result ? "地址已保存到相册!" :
                                            "地址保存失败，请稍后重试!");
                                }
                            });
                }
            });
        }
    }

    @Override
    public void initView() {
        // Swaps the close button for a back button; onBackClick dismisses this dialog.
        hideCloseButton();
        showBackButton();
        setWalletTitleImage(ResourceIds.getDrawableId(getContext(),
                "ic_lywj_dialog_wallet_titile"));
        TextView assetText = findView(ResourceIds.getViewId(getContext(),
                "tvAsset"));
        TextView tvAssetDescribe = findView(ResourceIds.getViewId(getContext(),
                "tvAssetDescribe"));
        qrImage = findView(ResourceIds.getViewId(getContext(),
                "ivQrCode"));
        addressText = findView(ResourceIds.getViewId(getContext(),
                "tvAddress"));
        View topLayout = findView(ResourceIds.getViewId(getContext(),
                "clAddress"));
        View empty = findView(ResourceIds.getViewId(getContext(),
                "emptyView"));
        ((TextView)findView(ResourceIds.getViewId(getContext(),
                "tvEmpty"))).setText(getString(ResourceIds.getStringId(getContext(),
                "empty_recharge")));
        View copy = findViewById(ResourceIds.getViewId(getContext(),
                "copy"));
        View save = findViewById(ResourceIds.getViewId(getContext(),
                "save"));
        if (asset != null) {
            assetText.setText(NumberFormatter.formatAmount(asset.getUsable()));
            tvAssetDescribe.setText(getString(ResourceIds.getStringId(getContext(),
                    "current_coin"),
                    asset.getSymbol()));
            addressText.setText(asset.getAddress());
            // A recharge status of 0 means no address block is shown. In portrait the top layout
            // is INVISIBLE so it still takes up its space. In landscape it is set to GONE right
            // after, so the space collapses.
            if (asset.getRechargeStatus() == 0) {
                empty.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.INVISIBLE);
                copy.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                qrImage.setVisibility(View.GONE);
                if (getContext().getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    topLayout.setVisibility(View.GONE);
                }
            } else {
                qrImage.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
                // The logo is loaded as bytes at 160 dp and decoded here. Without a logo the QR
                // code is generated plain.
                Glide.with(getContext()).load(asset.getLogo())
                        .asBitmap().toBytes().
                        into(new SimpleTarget<byte[]>(ScreenUtil.dpToPx(160),
                                ScreenUtil.dpToPx(160)) {
                            @Override
                            public void onResourceReady(byte[] resource,
                                          GlideAnimation<? super byte[]> animation) {
                                // Decodes the downloaded bytes and only then builds the QR code,
                                // so the logo is ready when generateQrCode reads it.
                                logoBitmap = BitmapFactory.decodeByteArray(resource, 0, resource.length);
                                generateQrCode();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // A failed logo load still produces a QR code, since logoBitmap
                                // stays null and the plain builder is used.
                                generateQrCode();
                            }
                        });
            }
        }
        // Portrait fixes the content container at 450 dp tall. Landscape keeps the layout's own
        // height.
        if (getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = ScreenUtil.dpToPx(450);
            container.setLayoutParams(params);
        }
        copy.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        // The layout resource is chosen by orientation, so portrait and landscape each inflate
        // their own view tree under the same view ids.
        if (getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            return ResourceIds.getLayoutId(activity,
                    "dialog_wallet_detail");
        }
        return ResourceIds.getLayoutId(activity,
                "dialog_wallet_detail_land");
    }

    @Override
    public boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void onBackClick() {
        dismiss();
    }

    /**
     * Recycles only bitmaps that are still live, and nulls them so a second detach does not
     * recycle them again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }
}
