/*
 * Acts as the single entry point a game uses for the SDK. init stores the app's ids, prepares the
 * session and toasts, and subscribes to the EventBus. Login, register and pay outcomes from the
 * SDK's screens then go to SessionManager and to the listeners the game registered. The start
 * methods only open those screens, and results come back later through the events, never as return
 * values. init also hooks the activity lifecycle so that every resumed game activity gets the
 * floating menu. init must run before the other methods, which read application and the session it
 * sets up.
 */
package com.quavirex.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavirex.android.api.EventBus;
import com.quavirex.android.api.ServerApi;
import com.quavirex.android.entity.UserInfo;
import com.quavirex.android.event.MessageEvent;
import com.quavirex.android.event.PayFinishEvent;
import com.quavirex.android.event.RegisterSuccessEvent;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.net.listener.OnAutoLoginVerifyCallback;
import com.quavirex.android.net.listener.OnLoginListener;
import com.quavirex.android.net.listener.OnLogoutListener;
import com.quavirex.android.net.listener.OnPayListener;
import com.quavirex.android.net.listener.OnRegisterListener;
import com.quavirex.android.ui.login.LoginActivity;
import com.quavirex.android.ui.login.RegisterActivity;
import com.quavirex.android.ui.pay.RechargeActivity;
import com.quavirex.android.ui.view.floatingview.EnContext;
import com.quavirex.android.ui.view.floatingview.EnFloatingView;
import com.quavirex.android.ui.view.floatingview.FloatingMagnetView;
import com.quavirex.android.ui.view.floatingview.MagnetViewListener;
import com.quavirex.android.util.ActivityNavigator;
import com.quavirex.android.util.AppKeys;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;
import com.quavirex.android.util.SessionManager;
import com.quavirex.android.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The SDK's facade: init, sign-in, register, pay, and the floating menu over the game.
 */
public class LywjApi {

    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * the fields below.
     */
    private static final LywjApi instance = new LywjApi();

    private Application application;
    private String appId;
    private String appKey;
    private String channel;
    private boolean debug;

    /**
     * One listener of each kind. A later register call replaces the earlier one. While a listener
     * is null its events are dropped, though login and register outcomes still update the session.
     */
    private OnLoginListener loginListener;
    private OnRegisterListener registerListener;
    private OnPayListener payListener;

    /**
     * The single menu view. It is rebuilt only when it must live in a different activity.
     */
    private EnFloatingView floatingView;

    /**
     * The EventBus subscriptions of the latest init; a new init replaces them.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    private LywjApi() {
    }

    public static LywjApi getInstance() {
        return instance;
    }

    public void init(Application application, String appId, String appKey) {
        this.application = application;
        this.appId = appId;
        this.appKey = appKey;
        // The channel comes from AppKeys read off the application, not from the appKey argument.
        this.channel = AppKeys.getAppKey(application);
        SessionManager.getInstance().setApplication(application);
        ToastUtil.initToast(application);

        // Drops the subscriptions of an earlier init, so calling init twice does not deliver each
        // event to the listeners twice.
        subscriptions.clear();
        subscriptions.add(EventBus.getInstance().observe(MessageEvent.class).subscribe(new Consumer<MessageEvent>() {
            @Override
            public void accept(MessageEvent event) {
                // The logout flag is checked first, so a logout event clears the session even if
                // it also carries a user. Otherwise a user means success, and no user means
                // failure with the event's message.
                if (event.isLogout()) {
                    SessionManager.getInstance().saveUserInfo(null);
                    if (loginListener != null) loginListener.onLoginOut(event.getMessage());
                } else if (event.getUser() != null) {
                    SessionManager.getInstance().saveUserInfo(event.getUser());
                    if (loginListener != null) loginListener.onLoginSuccess(event.getUser());
                } else if (loginListener != null) {
                    loginListener.onLoginFailed(event.getMessage());
                }
            }
        }));
        subscriptions.add(EventBus.getInstance().observe(RegisterSuccessEvent.class).subscribe(new Consumer<RegisterSuccessEvent>() {
            @Override
            public void accept(RegisterSuccessEvent event) {
                if (event.getUser() != null) {
                    SessionManager.getInstance().saveUserInfo(event.getUser());
                    if (registerListener != null) registerListener.onRegisterSuccess(event.getUser());
                } else if (registerListener != null) {
                    registerListener.onRegisterFailed(event.getMessage());
                }
            }
        }));
        subscriptions.add(EventBus.getInstance().observe(PayFinishEvent.class).subscribe(new Consumer<PayFinishEvent>() {
            @Override
            public void accept(PayFinishEvent event) {
                if (payListener == null) return;
                // With no pay listener the event is ignored entirely. Only code 200 counts as
                // paid: code 500, for example, calls onPayFailed with the message, and the order
                // detail is passed on only on success.
                if (event.getCode() == 200) {
                    payListener.onPaySuccess(event.getExtra());
                } else {
                    payListener.onPayFailed(event.getMessage());
                }
            }
        }));

        // Only onActivityResumed does work, so the menu follows whichever activity the user
        // currently sees. The other callbacks are empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The menu goes over the game's own activities, not over the SDK's screens.
                if (!activity.getClass().getName().startsWith(LywjApi.class.getPackage().getName() + ".")) {
                    // For example com.quavirex.android.ui.login.LoginActivity is skipped, while an
                    // activity in com.pelmetia.zhiji gets the menu. The trailing dot keeps a
                    // package that merely begins with the same letters from matching.
                    attachFloatingView(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Puts the one floating menu over the activity's content, made anew for a new activity.
     */
    private void attachFloatingView(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Resumes repeat for the same activity, so a menu already in this content returns here
        // instead of being added twice.
        if (content == null || (floatingView != null && floatingView.getParent() == content)) {
            return;
        }
        // A view can have only one parent, so it is detached from the previous activity's content
        // before being added again.
        if (floatingView != null && floatingView.getParent() != null) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }
        // EnContext is updated on every attach, even when the existing view is reused.
        EnContext.set(activity);
        // A view keeps the context it was made with. A menu built for an earlier activity is
        // therefore replaced by a new one, while returning to the same activity reuses it.
        if (floatingView == null || floatingView.getContext() != activity) {
            floatingView = new EnFloatingView(activity);
            floatingView.setIconImage(ResourceIds.getDrawableId(activity, "ic_lywj_floating_logo"));
            floatingView.setMagnetViewListener(new MagnetViewListener() {
                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    // A tap toggles the menu's strip open or closed. Removal needs no handling.
                    if (magnetView.itemVisible()) {
                        magnetView.closeAnimation();
                    } else {
                        magnetView.openAnimation();
                    }
                }

                @Override
                public void onRemove(FloatingMagnetView magnetView) {
                }
            });
        }
        // Wrap-size at the top-left corner, 120 dp down and MARGIN_EDGE in from the left.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.topMargin = ScreenUtil.dpToPx(120);
        params.leftMargin = FloatingMagnetView.MARGIN_EDGE;
        content.addView(floatingView, params);
    }

    public void registerLoginEvent(OnLoginListener listener) {
        loginListener = listener;
    }

    public void registerRegisterEvent(OnRegisterListener listener) {
        registerListener = listener;
    }

    public void registerPayEvent(OnPayListener listener) {
        payListener = listener;
    }

    /**
     * Login state is only whether SessionManager holds a non-empty token. The server is not asked.
     */
    public boolean isLogin() {
        return !SessionManager.getInstance().getToken().isEmpty();
    }

    /**
     * Verifies the saved token with the server; on success the session takes the fresh user.
     */
    public void autoLoginVerify(final OnAutoLoginVerifyCallback callback) {
        // HttpCallback routes the answer: a non-200 code goes straight to onError, and a failed
        // request goes to onError with -1. For example, a 200 answer with no data reaches
        // onSuccess and becomes onVerifyFailed(200, msg), leaving the session as it was.
        ServerApi.getInstance().getUserInfo().subscribe(new HttpCallback<Result<UserInfo>>() {
            @Override
            public void onSuccess(Result<UserInfo> result) {
                if (result.getData() == null) {
                    callback.onVerifyFailed(result.getCode(), result.getMsg());
                    return;
                }
                SessionManager.getInstance().saveUserInfo(result.getData());
                callback.onVerifySuccess(result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.onVerifyFailed(code, msg);
            }
        });
    }

    public void starLogin(Context context) {
        // Only opens the screen and returns at once.
        ActivityNavigator.startActivity(context, LoginActivity.class);
    }

    public void starRegister(Context context) {
        ActivityNavigator.startActivity(context, RegisterActivity.class);
    }

    public void logout(OnLogoutListener listener) {
        // Clears the session locally, with no server request and no MessageEvent, so the login
        // listener's onLoginOut is not called by this path. The given listener is called at once
        // and must not be null.
        SessionManager.getInstance().saveUserInfo(null);
        listener.onLogout();
    }

    public void starPay(Activity activity, double price, String name, String extra) {
        // Checks run in this order. A price of 0 or less shows the invalid-price toast and stops,
        // even when signed out. Then a missing login shows the login toast. Only after both does
        // the recharge screen open.
        if (price <= 0) {
            ToastUtil.showToast(activity.getString(ResourceIds.getStringId(activity, "please_input_available_price")));
            return;
        }
        if (!isLogin()) {
            ToastUtil.showToast(activity.getString(ResourceIds.getStringId(activity, "please_login_first")));
            return;
        }
        RechargeActivity.start(activity, price, name, extra);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The application from init, null until init has run.
     */
    public Context getContext() {
        return application;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getDefaultBackgroundLand() {
        // Resource ids are looked up by name in the application's resources.
        return ResourceIds.getDrawableId(application, "bg_lyw_login_land");
    }

    public int getDefaultBackgroundPortrait() {
        return ResourceIds.getDrawableId(application, "bg_lyw_login_portrait");
    }
}
