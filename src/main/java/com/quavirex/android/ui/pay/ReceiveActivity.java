/*
 * Shows a deposit address for a currency along with its QR code, and copies the address to the
 * clipboard on click. A recharge status of 0 from the launching intent skips the request and shows
 * the empty view; otherwise the address is fetched by currency id and passed to showAddress. A
 * null address from either path shows the empty view. The QR image is drawn off the main thread
 * with a logo; its subscription and the request's subscription share one container that is
 * disposed in onDestroy, where the bitmap is also recycled.
 */
package com.quavirex.android.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseActivity;
import com.quavirex.android.entity.AssetAddress;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import com.quavirex.android.ui.view.qrcode.cuteqr.CuteR;
import com.quavirex.android.util.ClipboardUtils;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ToastUtil;

/**
 * 收款界面
 */
public class ReceiveActivity extends BaseActivity {

    TextView titleView;
    View addressLayout;
    TextView addressView;
    private ProgressBar progressBar;
    ImageView qrCodeView;

    private View emptyView;

    private String coin;
    private int currencyId;

    /**
     * Held only so onDestroy can recycle it.
     */
    private Bitmap qrBitmap;
    /**
     * The address request and the QR code work, released in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * rechargeStatus 0 means deposits are unavailable and no address is requested.
     */
    public static void start(Context context, String coin, int currencyId, int rechargeStatus) {
        Intent intent = new Intent(context, ReceiveActivity.class);
        intent.putExtra("coin", coin);
        intent.putExtra("currencyId", currencyId);
        intent.putExtra("rechargeStatus", rechargeStatus);
        context.startActivity(intent);
    }

    /**
     * A non-null address reveals the address layout at once, while the QR image fills in later
     * when its background work delivers.
     */
    public void showAddress(final AssetAddress address) {
        if (address != null) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            // The logo resource id is mapped to a bitmap, then combined with the address text into
            // a black QR code on the computation scheduler.
            Observable<Bitmap> qrCode = Observable.just(ResourceIds.getDrawableId(this, "ic_lywj_logo"))
                    .map(new Function<Integer, Bitmap>() {
                        @Override
                        public Bitmap apply(Integer id) {
                            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), id);
                            return CuteR.ProductLogo(logoBitmap, address.getAddress(), false, Color.BLACK);
                        }
                    });
            // Added to the container so that a QR result arriving after onDestroy is dropped
            // instead of touching recycled views.
            disposables.add(qrCode.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) {
                            // A null bitmap leaves the image view empty and nothing to recycle.
                            if (bitmap != null) {
                                qrBitmap = bitmap;
                                qrCodeView.setImageBitmap(bitmap);
                            }
                        }
                    }));
            addressView.setText(address.getAddress());
        } else {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.getLayoutId(this, "activity_receive");
    }

    @Override
    public void initView() {
        emptyView = findView(ResourceIds.getViewId(this, "emptyView"));
        TextView tv = (TextView) findView(ResourceIds.getViewId(this, "tvEmpty"));
        tv.setText("暂不支持充值！");

        titleView = (TextView) findView(ResourceIds.getViewId(this, "tvTitle"));
        addressLayout = findView(ResourceIds.getViewId(this, "rlAddress"));
        addressView = (TextView) findView(ResourceIds.getViewId(this, "tvAddress"));
        progressBar = (ProgressBar) findView(ResourceIds.getViewId(this, "progress"));
        qrCodeView = (ImageView) findView(ResourceIds.getViewId(this, "ivQrCode"));
        titleView = (TextView) findView(ResourceIds.getViewId(this, "tvTitle"));

        coin = getIntent().getStringExtra("coin");
        currencyId = getIntent().getIntExtra("currencyId", 0);
        final int rechargeStatus = getIntent().getIntExtra("rechargeStatus", 0);
        titleView.setText(coin + getString(ResourceIds.getStringId(this, "recharge")));
        // Status 0 shows the unsupported message without contacting the server.
        if (rechargeStatus == 0) {
            progressBar.setVisibility(View.GONE);
            showAddress(null);
            return;
        }
        loadAddress();
    }

    public void loadAddress() {
        // Hides the old address and shows the spinner until showAddress resolves either branch.
        addressLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ServerApi.getInstance().getAssetAddress(currencyId).subscribe(new HttpCallback<Result<AssetAddress>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the request lets onDestroy cancel it before its callbacks reach the
                // views.
                disposables.add(d);
            }

            @Override
            public void onSuccess(Result<AssetAddress> result) {
                // A result with null data still goes to showAddress and shows the empty view.
                if (result != null) {
                    showAddress(result.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                showAddress(null);
            }
        });
    }

    public void onClick(View v) {
        // Copies whatever the address view holds, which is empty text if no address has loaded.
        ClipboardUtils.copyText(this, addressView.getText().toString());
        ToastUtil.showToast("地址已拷贝至剪贴板！");
    }

    @Override
    protected void onDestroy() {
        // Disposes pending work before recycling the bitmap so no subscriber can set it on the
        // view afterwards.
        disposables.dispose();
        super.onDestroy();
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}
