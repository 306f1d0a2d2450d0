/*
 * Shows a small centred dialog with a copy action and a close icon. Tapping the copy text puts a
 * fixed account string on the clipboard and shows a toast, leaving the dialog open. Any other
 * clicked view dismisses it, and touching outside cancels it.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavirex.android.base.BaseActivityDialog;
import com.quavirex.android.util.ClipboardUtils;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ToastUtil;

/**
 * Contact customer service; copies the service account to the clipboard
 */
public class ContactServerDialog extends BaseActivityDialog implements View.OnClickListener {
    TextView copyButton;
    public ContactServerDialog(Activity activity) {
        super(activity);
    }
    public static ContactServerDialog create(Activity activity) {
        return new ContactServerDialog(activity);
    }
    @Override
    public int getLayoutId() {
        return ResourceIds.getLayoutId(getContext(),"dialog_contact_server");
    }

    @Override
    public void initView() {
        // Uses the dialog's own findViewById. BaseDialog.onCreate has already set the content
        // view, so these views exist when initView runs.
        copyButton = (TextView) findViewById(ResourceIds.getViewId(getContext(),"tvCopy"));
        View closeBt = findViewById(ResourceIds.getViewId(getContext(),"ivClose"));
        copyButton.setOnClickListener(this);
        closeBt.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Only the copy view is matched here, so the close icon falls through to dismiss.
        if (v.getId() == ResourceIds.getViewId(getContext(),"tvCopy")) {
            ClipboardUtils.copyText(getContext(), "examplegamehub");
            ToastUtil.showToast("地址已拷贝至剪贴板！");
        } else {
            dismiss();
        }
    }
}
