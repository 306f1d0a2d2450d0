package com.quavirex.android.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.quavirex.android.dialog.BaseDialog;
import com.quavirex.android.dialog.LoadingDialog;
import com.quavirex.android.util.ResourceIds;

/**
 * Base dialog with a loading dialog
 */
public abstract class BaseActivityDialog extends BaseDialog {
    protected LoadingDialog loadingDialog;  //  Loading dialog

    public BaseActivityDialog(Activity activity) {
        // The default constructor applies the AppDialogForDialog style, looked up by name.
        super(activity, ResourceIds.getStyleId(activity,"AppDialogForDialog"));
    }

    public BaseActivityDialog(Activity activity, int id) {
        super(activity, id);
    }

    /**
     * Display loading box
     *
     * @param msg             Prompt text, left unchanged when empty
     * @param loadingCallback callback
     */
    public void showLoading(final String msg, LoadingDialog.LoadingCallback loadingCallback) {
        // Same rules as in BaseActivity: one lazy instance, the callback bound only at creation,
        // and the instance released on hide.
        if (loadingDialog == null) {  // Default loading dialog box
            loadingDialog = new LoadingDialog(getContext(),loadingCallback);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!TextUtils.isEmpty(msg)) { // Set text
            loadingDialog.setMessage(msg);
        }
        // Shown only while this host dialog is itself showing, so the loading box never appears
        // over a dismissed dialog.
        if (!loadingDialog.isShowing() && isShowing())
            loadingDialog.show();
    }

    /**
     * Find a view inside the content view
     */
    public <T extends View> T findView(int viewId) {
        // contentView is set in onCreate; calling this any earlier throws.
        if (contentView == null) {
            throw new NullPointerException("view is null");
        }
        return contentView.findViewById(viewId);
    }

    /**
     * Display the default loading box
     */
    public void showDefaultLoading() {
        showLoading(null, null);
    }

    /***
     * Hide loading
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
