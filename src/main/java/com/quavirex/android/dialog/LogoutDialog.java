/*
 * Asks the user to confirm logging out. A tap on any view other than cancel posts a MessageEvent
 * to the app's EventBus, and every tap then dismisses. The content container is fixed at 180 dp
 * high, and 320 dp wide in landscape. onStart sets the outer dialog box width to the activity
 * width times getScale.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.quavirex.android.api.EventBus;
import com.quavirex.android.base.BaseScaleDialog;
import com.quavirex.android.event.MessageEvent;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;

public class LogoutDialog extends BaseScaleDialog {

    public LogoutDialog(Activity activity) {
        super(activity);
    }

    public static LogoutDialog newInstance(Activity activity) {
        return new LogoutDialog(activity);
    }

    @Override
    public void onOtherClick(View v) {
        // Only the cancel and confirm views get listeners in initView, so in practice this branch
        // is the confirm button.
        if (v.getId() != ResourceIds.getViewId(getContext(),"cancel")) {
            MessageEvent event = new MessageEvent("",null,true);
            EventBus.getInstance().post(event);
        }
        dismiss();
    }

    @Override
    public void initView() {
        hideCloseButton();
        hideBackButton();
        setWalletTitleImage(ResourceIds.getDrawableId(getContext(),"ic_lywj_text_loginout"));

        ViewGroup.LayoutParams params;
        if(getRes().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            params = container.getLayoutParams();
        } else {
            params = container.getLayoutParams();
            params.width = ScreenUtil.dpToPx(320f);
        }
        // The height is applied in both orientations; only the width differs by orientation.
        params.height = ScreenUtil.dpToPx(180f);
        container.setLayoutParams(params);
        findViewById(ResourceIds.getViewId(getContext(),"cancel")).setOnClickListener(this);
        findViewById(ResourceIds.getViewId(getContext(),"conform")).setOnClickListener(this);
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return ResourceIds.getLayoutId(getContext(),"dialog_login_out");
    }

    @Override
    protected float getScale() {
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
        // Recomputed each time the dialog starts, so the width follows the activity's current
        // width and orientation.
        ViewGroup.LayoutParams params = dialogBox.getLayoutParams();
        params.width = (int) (ScreenUtil.getActivityWidth(activity) * getScale());
        dialogBox.setLayoutParams(params);
    }
}
