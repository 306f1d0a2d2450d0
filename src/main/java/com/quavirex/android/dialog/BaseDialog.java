/*
 * Base for the app's dialogs. onCreate inflates getLayoutId into contentView, sets it as the
 * content and then calls initView. When the dialog leaves its window, every stored RxJava
 * Disposable is disposed. The class also keeps the creating Activity and offers string and
 * resource helpers through the dialog's context.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseDialog extends Dialog {
    protected View contentView;
    protected Activity activity;
    private Set<Disposable> disposables = new HashSet<Disposable>();  // 数据请求支持

    public BaseDialog(Activity activityContext, int themeResId) {
        super(activityContext, themeResId);
        this.activity = activityContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(getContext(), getLayoutId(), null);
        setContentView(contentView);
        initView();
    }

    /**
     * Obtain the int identification of the layout file
     */
    public abstract int getLayoutId();

    /**
     * Initialize the current view
     */
    public abstract void initView();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseDisposables();
    }

    /**
     * Skips null and already disposed entries, then empties the set so a later detach has nothing
     * left to dispose.
     */
    protected void releaseDisposables() {
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables.clear();
        }
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Formats formatArgs into the resource string through the dialog context. It is final, so
     * subclasses cannot override this overload.
     */
    public final String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public Resources getRes() {
        return getContext().getResources();
    }
}
