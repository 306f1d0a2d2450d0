package com.quavirex.android.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavirex.android.api.EventBus;
import com.quavirex.android.dialog.LoadingDialog;
import com.quavirex.android.util.ResourceIds;

/**
 * Base activity with a title bar and a loading dialog
 */
public abstract class BaseActivity extends Activity {
    /**
     * Created lazily by showLoading and dropped by hideLoading, so this activity holds at most one
     * loading dialog at a time.
     */
    protected LoadingDialog loadingDialog;  //  Loading dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView triggers onContentChanged, so the title bar is wired before initView
        // runs; getPageTitle must not depend on state set in initView.
        setContentView(getLayoutId());
        initView();
    }

    /**
     * Get the layout id
     *
     * @return layout res id
     */
    public abstract int getLayoutId();

    /**
     * Find a view by its id
     */
    public <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }

    /**
     * Initialize the current view
     */
    public abstract void initView();

    /**
     * Get the title name of the page, null for none
     */
    protected String getPageTitle() {
        return null;
    }

    /**
     * Display the default loading dialog box
     *
     * @param msg prompt text
     */
    public void showLoading(String msg) {
        showLoading(msg, null);  //  Show default loading box
    }

    /**
     * Display loading box
     *
     * @param msg             Prompt text, left unchanged when empty
     * @param loadingCallback callback
     */
    public void showLoading(String msg, LoadingDialog.LoadingCallback loadingCallback) {
        // The callback is bound only when the dialog is created; while a dialog is already held, a
        // callback passed here is ignored.
        if (loadingDialog == null) {  // Default loading dialog box
            loadingDialog = new LoadingDialog(this, loadingCallback);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!TextUtils.isEmpty(msg)) { // Set text
            loadingDialog.setMessage(msg);
        }
        // Skipped while the activity is finishing, since a dialog cannot be shown over a finishing
        // activity's window.
        if (!loadingDialog.isShowing() && !isFinishing())
            loadingDialog.show();
    }

    /**
     * Display loading dialog boxes
     */
    public void showDefaultLoading() {
        showLoading(null, null);  // Show default loading box
    }

    /**
     * Hide the loading box
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Cleared so the next showLoading builds a fresh dialog, dropping the earlier message
            // and callback.
            loadingDialog = null;
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            // Pins font scale at 1 on every lookup so the system text-size setting cannot reflow
            // these layouts; e.g. a scale of 1.3 is reset to 1.
            if (res.getConfiguration().fontScale != 1) {
                Configuration config = res.getConfiguration();
                config.fontScale = 1;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after every setContentView, so tvBack and tvTitle are bound again whenever the
        // content is replaced; either id may be absent.
        initTitleBar();
    }

    private void initTitleBar() {
        View view = findViewById(ResourceIds.getViewId("tvBack"));
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        TextView titleView = (TextView) findViewById(ResourceIds.getViewId("tvTitle"));
        if (titleView != null && !TextUtils.isEmpty(getPageTitle())) {
            titleView.setText(getPageTitle());
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
        EventBus.getInstance().removeInactive();
    }
}
