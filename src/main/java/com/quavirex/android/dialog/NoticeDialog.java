/*
 * Shows a short message with a title, an optional subtitle and a header image chosen by type. Its
 * height is 180 dp without a subtitle and 220 dp with one. Types 1 and 2 keep only the copy
 * button, and that button's image is swapped. Both buttons only dismiss. The dialog box width is
 * set in onStart from the activity width times getScale.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavirex.android.base.BaseScaleDialog;
import com.quavirex.android.ui.view.SampleTapImageView;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;

public class NoticeDialog extends BaseScaleDialog {
    /**
     * Only 0, 1 and 2 are handled in initView; any other value sets no header image and keeps both
     * buttons as laid out.
     */
    private int type;
    private String title;
    private String subtitle;
    private View cancelButton;
    private SampleTapImageView copyButton;
    public NoticeDialog(Activity activity,int type,String title,String subtitle) {
        super(activity);
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }

    public static NoticeDialog newInstance(Activity activity,int type,String title) {
        // Passes an empty subtitle, which initView treats the same as null and hides.
        return new NoticeDialog(activity,type,title,"");
    }

    public static NoticeDialog newInstanceWithSubtitle(Activity activity,int type,String title,String subtitle) {
        return new NoticeDialog(activity,type,title,subtitle);
    }

    @Override
    public void onOtherClick(View v) {
        // Either button just closes the dialog.
        dismiss();
    }

    @Override
    public void initView() {
        hideCloseButton();
        hideBackButton();
        ViewGroup.LayoutParams params;
        if(getRes().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            params = container.getLayoutParams();
        } else {
            params = container.getLayoutParams();
            params.width = ScreenUtil.dpToPx(320f);
        }
        params.height = ScreenUtil.dpToPx(180f);
        container.setLayoutParams(params);

        TextView tvSubtitle = (TextView) findViewById(ResourceIds.getViewId("tvBold"));
        // TextUtils.isEmpty is true for both null and "", and in either case the subtitle row is
        // removed from the layout.
        if(TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setText(subtitle);
            tvSubtitle.setVisibility(View.VISIBLE);
            params = container.getLayoutParams();
            // Overrides the 180 dp set above, making room for the extra line.
            params.height = ScreenUtil.dpToPx(220f);
            container.setLayoutParams(params);
        }

        TextView tvTitle = (TextView) findViewById(ResourceIds.getViewId("tvTitle"));
        tvTitle.setText(title);

        cancelButton = findViewById(ResourceIds.getViewId("cancel"));
        cancelButton.setOnClickListener(this);
        copyButton = (SampleTapImageView) findViewById(ResourceIds.getViewId("copy"));
        copyButton.setOnClickListener(this);

        // Type 0 shows the success header with both buttons. Type 1 shows the copied header, swaps
        // the copy button image and hides cancel. Type 2 does the same as 1 but with the success
        // header.
        switch (type) {
            case 0:
                setWalletTitleImage(ResourceIds.getDrawableId(getContext(),"ic_lywj_text_success"));
                break;
            case 1:
                setWalletTitleImage(ResourceIds.getDrawableId(getContext(),"ic_lywj_text_copyed"));
                copyButton.setImageResource(ResourceIds.getDrawableId(getContext(),"ic_lywj_text_kown"));
                cancelButton.setVisibility(View.GONE);

                break;
            case 2:
                setWalletTitleImage(ResourceIds.getDrawableId(getContext(),"ic_lywj_text_success"));
                copyButton.setImageResource(ResourceIds.getDrawableId(getContext(),"ic_lywj_text_kown"));
                cancelButton.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return ResourceIds.getLayoutId(getContext(),"dialog_notice");
    }

    @Override
    protected float getScale() {
        // For example, a 1080 px portrait activity gives a dialog box 918 px wide, and a 2400 px
        // landscape activity gives one 1680 px wide.
        if (getRes().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 0.85f;
        }
        return 0.7f;
    }

    @Override
    public boolean shouldShowLoading() {
        return false;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Done at start so the width tracks the activity's current size.
        ViewGroup.LayoutParams params = dialogBox.getLayoutParams();
        params.width = (int) (ScreenUtil.getActivityWidth(activity) * getScale());
        dialogBox.setLayoutParams(params);
    }
}
