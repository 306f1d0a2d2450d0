/*
 * Phone registration screen with a selectable area code. initView binds the views, preselects
 * "+86" as the area code text and sets a background that matches the orientation. Tapping the area
 * code fetches the code list once, caches it in areaCodes and shows a drop-down whose selection
 * rewrites that text. The code button sends an SMS with the phone and that text, then starts a
 * resend countdown. The login button checks both fields and calls registerByPhone, and every
 * result of registration, success or failure, is posted as a RegisterSuccessEvent on the EventBus.
 */
package com.quavirex.android.ui.login;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirex.android.LywjApi;
import com.quavirex.android.api.EventBus;
import com.quavirex.android.api.RxHelper;
import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseActivity;
import com.quavirex.android.event.RegisterSuccessEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.quavirex.android.dialog.AreaCodePopup;
import com.quavirex.android.entity.AreaCode;
import com.quavirex.android.entity.UserInfo;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.util.AppConfig;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ToastUtil;

import java.util.List;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    ImageView backgroundView;
    TextView areaCodeView;
    EditText phoneEditText;
    EditText smsCodeEditText;
    TextView getSmsCodeView;
    Button loginButton;
    TextView noAccountView;
    ImageView logoView;
    /**
     * 区号选择框
     */
    private AreaCodePopup areaCodePopup;
    /**
     * Area codes from the server. The field stays null until a fetch returns a non-empty list, so
     * an empty or failed fetch is tried again on the next tap.
     */
    private List<AreaCode> areaCodes;
    /**
     * Subscription of the running resend countdown. It is replaced after each confirmed send and
     * disposed in onDestroy.
     */
    private Disposable countdownDisposable;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.getStringId("register"));
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.getLayoutId("activity_register");
    }

    @Override
    public void initView() {
        backgroundView = (ImageView) findView(ResourceIds.getViewId("ivBG"));
        areaCodeView = (TextView) findView(ResourceIds.getViewId("tvArea"));
        phoneEditText = (EditText) findView(ResourceIds.getViewId("editPhone"));
        smsCodeEditText = (EditText) findView(ResourceIds.getViewId("editSmsCode"));
        getSmsCodeView = (TextView) findView(ResourceIds.getViewId("tvGetSmsCode"));
        loginButton = (Button) findView(ResourceIds.getViewId("loginButton"));
        noAccountView = (TextView) findView(ResourceIds.getViewId("tvNoAccount"));
        // The title view is kept only as a local, and its text is not changed here.
        TextView loginView = (TextView) findView(ResourceIds.getViewId("tvLogin"));
        logoView = (ImageView) findView(ResourceIds.getViewId("ivLoginLogo"));
        getSmsCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        noAccountView.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        // This text is the value later sent with both the SMS and the registration request, so
        // "+86" is used until the popup replaces it.
        areaCodeView.setText("+86");
        // On this screen AppConfig.enabled only toggles the logo.
        if (AppConfig.enabled) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
        updateBackground(getRequestedOrientation());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getViewId("tvArea")) {
            // The first tap, or any tap while the list is still empty, fetches the codes. The
            // popup opens only when the server returns at least one entry.
            if (areaCodes == null || areaCodes.size() == 0) {
                // Only onSuccess is overridden here, so a failed fetch leaves areaCodes unchanged.
                ServerApi.getInstance().getAreaCodes().subscribe(new HttpCallback<Result<List<AreaCode>>>() {
                    @Override
                    public void onSuccess(Result<List<AreaCode>> result) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            areaCodes = result.getData();
                            showAreaCodePopup();
                        }
                    }
                });
            } else {
                showAreaCodePopup();
            }
        } else if (v.getId() == ResourceIds.getViewId("tvGetSmsCode")) {
            if (!TextUtils.isEmpty(phoneEditText.getText().toString())) {
                // The area text, "+86" or a code picked from the popup, is passed as it stands
                // with the phone. No loading indicator is shown first.
                sendSmsCode(phoneEditText.getText().toString(), areaCodeView.getText().toString());
            } else {
                ToastUtil.showToast(getString(ResourceIds.getStringId("input_phone_notice")));
            }
        } else if (v.getId() == ResourceIds.getViewId("loginButton")) {
            // 手机号注册
            if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                ToastUtil.showToast(getString(ResourceIds.getStringId("input_phone_notice")));
            } else if (TextUtils.isEmpty(smsCodeEditText.getText().toString())) {
                ToastUtil.showToast(getString(ResourceIds.getStringId("input_smscode_notice")));
            } else {
                showDefaultLoading();
                // The area text is read at tap time, so registration uses whatever code is shown
                // now, even if it was changed after the SMS went out.
                ServerApi.getInstance().registerByPhone(phoneEditText.getText().toString(),
                        smsCodeEditText.getText().toString(), areaCodeView.getText().toString()).subscribe(new HttpCallback<Result<UserInfo>>() {
                    @Override
                    public void onSuccess(Result<UserInfo> result) {
                        hideLoading();
                        // 注册成功
                        EventBus.getInstance().post(new RegisterSuccessEvent(result.getData(), ""));
                        ToastUtil.showToast(getString(ResourceIds.getStringId("register_success")));
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failure is also posted as a RegisterSuccessEvent, with null data and
                        // the server message, so subscribers must check the data to tell the two
                        // apart. This screen itself stays open.
                        EventBus.getInstance().post(new RegisterSuccessEvent(null, msg));
                        hideLoading();
                    }
                });
            }
        } else {
            // Any other click, which means the no-account link, just closes this screen.
            finish();
        }
    }

    /**
     * 发送短信验证码
     *
     * @param phone    手机号
     * @param areaCode 区号
     */
    private void sendSmsCode(String phone, String areaCode) {
        // The area code goes with the phone. On error only the loading indicator is hidden, and no
        // message is shown.
        ServerApi.getInstance().sendSmsWithArea(phone, areaCode).subscribe(new HttpCallback<Result>() {
            @Override
            public void onSuccess(final Result result) {
                hideLoading();
                ToastUtil.showToast(getString(ResourceIds.getStringId("smscode_is_send")));
                startResendCountdown();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
            }
        });
    }

    private void startResendCountdown() {
        // Disposing the earlier countdown keeps a single timer driving the button.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // Ticks are made on io and delivered on the main thread. Values below 10 get a leading
        // zero, so 5 shows as "05", and 0 brings back the resend label and enables the button
        // again.
        countdownDisposable = RxHelper.countdown(60).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (integer != 0) {
                    getSmsCodeView.setText(String.valueOf(integer < 10 ? "0" + integer : integer));
                } else {
                    getSmsCodeView.setText(getString(ResourceIds.getStringId("get_sms_code_again")));
                    getSmsCodeView.setEnabled(true);
                }
            }
        });
        // The button is disabled right after subscribing, and only the zero tick enables it.
        getSmsCodeView.setEnabled(false);
    }

    /**
     * 显示区号选择框
     */
    private void showAreaCodePopup() {
        // The popup is built once, with the phone field's width at that moment and the cached
        // list, and later taps reuse the same instance.
        if (areaCodePopup == null) {
            areaCodePopup = new AreaCodePopup(this, phoneEditText.getWidth(), areaCodes, new AreaCodePopup.OnAreaCodeSelectedListener() {
                @Override
                public void onAreaCodeSelected(AreaCode areaCode) {
                    // The chosen code replaces the area text that both sendSmsCode and
                    // registerByPhone read.
                    areaCodeView.setText(areaCode.getCode());
                }
            });
        }
        // The popup is anchored below the phone field, matching the width it was built with.
        areaCodePopup.showAsDropDown(phoneEditText);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向，换算成 ActivityInfo 的方向值
        updateBackground(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void updateBackground(int orientation) {
        // Landscape, sensor landscape, reverse landscape and user landscape take the landscape
        // image. Any other value gets the portrait one.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            backgroundView.setImageResource(LywjApi.getInstance().getDefaultBackgroundLand());
        } else {
            backgroundView.setImageResource(LywjApi.getInstance().getDefaultBackgroundPortrait());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除倒计时
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        countdownDisposable = null;
    }
}
