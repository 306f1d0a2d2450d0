/*
 * Login screen that signs in with a phone number and an SMS code. initView binds the views, picks
 * the logo and title from AppConfig.enabled, sets a background that matches the orientation, and
 * subscribes to RegisterSuccessEvent so that any such event closes the screen. A tap on the code
 * button requests an SMS; on success it starts a resend countdown that disables that button. The
 * login button checks both fields, calls loginByPhone and reports the outcome as a MessageEvent on
 * the EventBus rather than through a listener. The two Disposable fields are the shared state, and
 * onDestroy disposes both.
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
import com.quavirex.android.event.MessageEvent;
import com.quavirex.android.event.RegisterSuccessEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.quavirex.android.entity.UserInfo;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.util.ActivityNavigator;
import com.quavirex.android.util.AppConfig;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneEditText;
    EditText smsCodeEditText;
    TextView getSmsCodeView;
    TextView noAccountView;
    TextView loginView;
    Button loginButton;
    ImageView backgroundView;
    ImageView logoView;

    /**
     * Subscription of the running resend countdown. It is replaced after each confirmed send and
     * disposed in onDestroy.
     */
    private Disposable countdownDisposable;

    /**
     * Subscription to RegisterSuccessEvent made in initView. It is kept so that onDestroy can stop
     * it from calling finish on a destroyed screen.
     */
    private Disposable eventDisposable;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.getStringId("login"));
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.getLayoutId("activity_login");
    }

    @Override
    public void initView() {
        // Each view is found through the id that ResourceIds gives for a name string. onClick
        // compares against the same names, so a renamed id must change in both places.
        backgroundView = (ImageView) findView(ResourceIds.getViewId("ivBG"));
        phoneEditText = (EditText) findView(ResourceIds.getViewId("editPhone"));
        smsCodeEditText = (EditText) findView(ResourceIds.getViewId("editSmsCode"));
        getSmsCodeView = (TextView) findView(ResourceIds.getViewId("tvGetSmsCode"));
        loginButton = (Button) findView(ResourceIds.getViewId("loginButton"));
        loginView = (TextView) findView(ResourceIds.getViewId("tvLogin"));
        logoView = (ImageView) findView(ResourceIds.getViewId("ivLoginLogo"));
        noAccountView = (TextView) findView(ResourceIds.getViewId("tvNoAccount"));
        getSmsCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        noAccountView.setOnClickListener(this);
        // When enabled, the logo shows and the title uses the "login" string. Otherwise the logo
        // is hidden and the title uses "login_phone".
        if (AppConfig.enabled) {
            logoView.setVisibility(View.VISIBLE);
            loginView.setText(getString(ResourceIds.getStringId("login")));
        } else {
            logoView.setVisibility(View.GONE);
            loginView.setText(getString(ResourceIds.getStringId("login_phone")));
        }
        // getRequestedOrientation already gives an ActivityInfo constant, which updateBackground
        // takes directly. onConfigurationChanged later maps Configuration values into the same
        // constants.
        updateBackground(getRequestedOrientation());

        // 收到注册事件后关闭页面
        eventDisposable = RxHelper.applySchedulers(EventBus.getInstance().observe(RegisterSuccessEvent.class)).subscribe(new Consumer<RegisterSuccessEvent>() {
            @Override
            public void accept(RegisterSuccessEvent event) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only three views get this listener. Anything that is neither the code button nor the
        // login button is treated as the no-account link.
        if (v.getId() == ResourceIds.getViewId("tvGetSmsCode")) {
            // 获取短信验证码
            if (!TextUtils.isEmpty(phoneEditText.getText().toString())) {
                // Loading is shown before the request. sendSmsCode hides it in both its success
                // and error callbacks.
                showDefaultLoading();
                sendSmsCode(phoneEditText.getText().toString());
            } else {
                ToastUtil.showToast(getString(ResourceIds.getStringId("input_phone_notice")));
            }
        } else if (v.getId() == ResourceIds.getViewId("loginButton")) {
            // 点击登录按钮
            if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                ToastUtil.showToast(getString(ResourceIds.getStringId("input_phone_notice")));
                return;
            }
            if (TextUtils.isEmpty(smsCodeEditText.getText().toString())) {
                ToastUtil.showToast(getString(ResourceIds.getStringId("input_smscode_notice")));
                return;
            }
            showDefaultLoading();
            // The phone is sent without an area code, unlike the register screen, and both fields
            // are read again at tap time.
            ServerApi.getInstance().loginByPhone(phoneEditText.getText().toString(), smsCodeEditText.getText().toString()).subscribe(new HttpCallback<Result<UserInfo>>() {
                @Override
                public void onSuccess(Result<UserInfo> result) {
                    hideLoading();
                    // The outcome goes out as a MessageEvent instead of through a listener. A null
                    // result or null data becomes a failure event with a fixed message, and the
                    // screen stays open.
                    if (result == null || result.getData() == null) {
                        EventBus.getInstance().post(new MessageEvent("登录失败", null, false));
                        return;
                    }
                    // 验证码登录成功
                    EventBus.getInstance().post(new MessageEvent("", result.getData(), false));
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    hideLoading();
                    // An error with an empty message posts nothing, so the only visible effect is
                    // the loading indicator going away.
                    if (!TextUtils.isEmpty(msg)) {
                        EventBus.getInstance().post(new MessageEvent(msg, null, false));
                    }
                }
            });
        } else {
            // 没有账号，跳转注册
            ActivityNavigator.startActivity(this, RegisterActivity.class);
        }
    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     */
    private void sendSmsCode(String phone) {
        // Errors show the server message as a toast only when it is non-empty.
        ServerApi.getInstance().sendSms(phone).subscribe(new HttpCallback<Result>() {
            @Override
            public void onSuccess(final Result result) {
                hideLoading();
                ToastUtil.showToast(getString(ResourceIds.getStringId("smscode_is_send")));
                // The countdown starts only after the server confirms the send, so a failed send
                // leaves the button enabled.
                startResendCountdown();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    private void startResendCountdown() {
        // Disposing the earlier countdown first keeps two timers from writing into the same view.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // Ticks are produced on the io scheduler and delivered on the main thread because they
        // change the view. Non-zero values are padded to two digits, so 7 shows as "07" and 42
        // stays "42". The value 0 restores the resend label and re-enables the button.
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
        // The button is disabled right after subscribing, and only the zero tick enables it again,
        // so it cannot start a second send while counting.
        getSmsCodeView.setEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向，换算成 ActivityInfo 的方向值
        updateBackground(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void updateBackground(int orientation) {
        // All four landscape request constants pick the landscape image. Any other value, such as
        // portrait or unspecified, falls to the portrait image.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            backgroundView.setImageResource(LywjApi.getInstance().getDefaultBackgroundLand());
        } else {
            backgroundView.setImageResource(LywjApi.getInstance().getDefaultBackgroundPortrait());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, both subscriptions are disposed and the fields cleared. Disposing
        // the event subscription stops a later RegisterSuccessEvent from calling finish here, and
        // disposing the countdown stops ticks from touching the views.
        if (eventDisposable != null && !eventDisposable.isDisposed()) {
            eventDisposable.dispose();
        }
        eventDisposable = null;
        // 清除倒计时
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        countdownDisposable = null;
    }
}
