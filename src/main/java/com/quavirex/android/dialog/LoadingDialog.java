/*
 * A dialog styled with LoadingDialogTheme that inflates its layout in onCreate and shows a
 * message. The text may be set before or after the dialog is shown, and an optional callback hears
 * every dismissal.
 */
package com.quavirex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.quavirex.android.util.ResourceIds;

/**
 * A spinner with a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public interface LoadingCallback {
        void onDismiss();
    }

    private TextView messageView;
    private String message;

    public LoadingDialog(Context context, final LoadingCallback loadingCallback) {
        super(context, ResourceIds.getStyleId(context, "LoadingDialogTheme"));
        // A null callback leaves no dismiss listener set.
        if (loadingCallback != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingCallback.onDismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(getContext(), "dialog_loading_layout"));
        messageView = (TextView) findViewById(ResourceIds.getViewId(getContext(), "loading_text"));
        // Applies any message set before the views existed.
        setMessage(message);
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate only the field is stored. A null message leaves the layout's own text in
        // place.
        if (messageView != null && message != null) {
            messageView.setText(message);
        }
    }
}
