/*
 * Provides a dialog shell that scales to the screen. onCreate inflates a portrait or landscape
 * base layout, nests the subclass's content layout inside its "content" view, wires the close and
 * back icons to onClick, and shows or hides a loading overlay according to shouldShowLoading. When
 * isFullWidth is true, the first child of the base layout is resized to a share of the activity
 * width that getScale picks by orientation. Subclasses supply the content layout, these flags and
 * initView, which runs last.
 */
package com.quavirex.android.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;

/**
 * Customer Dialog Zoom in and Zoom out base class
 */
public abstract class BaseScaleDialog extends BaseActivityDialog implements View.OnClickListener {
    protected View container;
    protected View loadingView;
    protected View dialogBox;
    protected ImageView walletTitleImage;
    protected ImageView closeButton;
    protected ImageView backButton;
    protected float portraitScale = 0.95f;
    protected float landscapeScale = 0.85f;
    protected float minScale = 0.7f;

    public BaseScaleDialog(Activity context) {
        super(context, ResourceIds.getStyleId(context,"DialogScaleInFadeOut"));
    }

    /**
     * Whether the zoom in and zoom out universal dialog box needs to display the loading box
     */
    public abstract boolean shouldShowLoading();

    /**
     * Layout of the custom content placed inside the base layout
     */
    public abstract int getContentLayoutId();

    /**
     * The minimum scale of the zoomed-in and zoomed-out universal dialog box Width, default 0.7
     */
    protected float getMinScale() {
        return minScale;
    }

    /**
     * Orientation is read on every call, so a dialog built after rotation gets the matching
     * factor. Any value other than portrait, including undefined, gets landscapeScale.
     */
    protected float getScale() {
        int ori = getContext().getResources().getConfiguration().orientation;
        return ori == Configuration.ORIENTATION_PORTRAIT ? portraitScale : landscapeScale;
    }

    /**
     * The rounded icon at the top of the zoomed in and zoomed out universal dialog box
     *
     * @param resId drawable res id
     */
    protected void setWalletTitleImage(int resId) {
        if (walletTitleImage != null)
            walletTitleImage.setImageResource(resId);
    }

    protected void hideCloseButton() {
        if (closeButton != null)
            closeButton.setVisibility(View.GONE);
    }

    protected void showBackButton() {
        if (backButton != null)
            backButton.setVisibility(View.VISIBLE);
    }

    protected void hideBackButton() {
        if (backButton != null)
            backButton.setVisibility(View.GONE);
    }

    protected void hideLoadingView() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        // Uses the same orientation test as getScale, so the base layout and the width factor
        // always agree.
        boolean isPort = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        return ResourceIds.getLayoutId(isPort? "dialog_base_layout":"dialog_base_layout_land");
    }

    protected void onOtherClick(View view) {
    }

    protected void onBackClick() {
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click. The close icon dismisses after a 100 ms delay
        // posted on the clicked view. The back icon and any other view with this listener go to
        // hooks that do nothing by default.
        if (v.getId() == ResourceIds.getViewId("ivClose")) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 100);
        } else if (v.getId() == ResourceIds.getViewId("ivBack")) {
            onBackClick();
        } else {
            onOtherClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);
        // contentView is assigned here instead of in BaseDialog.onCreate, so findView and the
        // helpers below can reach both the base views and the content views.
        contentView = View.inflate(getContext(), getLayoutId(), null);
        View content = contentView.findViewById(ResourceIds.getViewId("content"));
        // Attaching to the "content" group places the subclass layout inside the base layout. The
        // cast requires that view to be a ViewGroup.
        LayoutInflater.from(getContext()).inflate(getContentLayoutId(), (ViewGroup) content, true);
        setContentView(contentView);
        // closeButton, loadingView and backButton are used here without null checks, so the base
        // layout must define ivClose, loading and ivBack.
        closeButton = (ImageView) contentView.findViewById(ResourceIds.getViewId("ivClose"));
        loadingView = contentView.findViewById(ResourceIds.getViewId("loading"));
        closeButton.setOnClickListener(this);
        backButton = (ImageView) contentView.findViewById(ResourceIds.getViewId("ivBack"));
        backButton.setOnClickListener(this);
        walletTitleImage = (ImageView) contentView.findViewById(ResourceIds.getViewId("ivWalletTitle"));
        container = contentView.findViewById(ResourceIds.getViewId("container"));
        // Requires the root of the base layout to be a ViewGroup whose first child is the box that
        // gets resized.
        dialogBox = ((ViewGroup) contentView).getChildAt(0);
        // Subclasses that load data hide this overlay with hideLoadingView once the request ends.
        if (shouldShowLoading()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        // The gravity and width changes apply only when the dialog's context is an Activity,
        // because the width is taken from that activity.
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            if (isFullWidth()) {
                ViewGroup.LayoutParams boxParams = dialogBox.getLayoutParams();
                // Example: an activity 1080 px wide in portrait gives 1080 * 0.95 = 1026 px. One
                // 2400 px wide in landscape gives 2400 * 0.85 = 2040 px. The int cast truncates
                // any fraction.
                boxParams.width = (int) (ScreenUtil.getActivityWidth((Activity) getContext()) * getScale());
                dialogBox.setLayoutParams(boxParams);
            }
        }
        initView();
    }

    public abstract boolean isFullWidth();
}
