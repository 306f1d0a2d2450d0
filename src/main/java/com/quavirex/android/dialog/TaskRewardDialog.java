/*
 * Steps through a list of task details one at a time so the user can claim each reward in turn. A
 * confirm tap disables the button and sends the current item's task id through claimReward. On
 * success, a particle burst plays from the button, and one second later RewardRunnable shows a
 * notice and either moves to the next item or dismisses after the last one. position and the one
 * reusable rewardTask are the shared state between these steps. onDetachedFromWindow removes a
 * pending rewardTask so it cannot run after the dialog is gone.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseActivityDialog;
import com.quavirex.android.entity.Task;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.ui.view.leonids.ParticleSystem;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ToastUtil;

import java.util.List;

public class TaskRewardDialog extends BaseActivityDialog implements View.OnClickListener {
    private List<Task.TaskDetail> details;
    private TextView contentText;
    private Button confirmButton;
    /**
     * Index into details of the item on screen. It starts at 0 and only RewardRunnable moves it
     * forward.
     */
    private int position;
    /**
     * One runnable reused for every claim: later claims replace its message instead of creating a
     * new object, so removeCallbacks in onDetachedFromWindow can cancel whichever post is pending.
     */
    private RewardRunnable rewardTask = new RewardRunnable("");


    public static TaskRewardDialog newInstance(Activity activity, List<Task.TaskDetail> details) {
        return new TaskRewardDialog(activity,details);
    }

    public TaskRewardDialog(Activity activity, List<Task.TaskDetail> details) {
        super(activity);
        this.details = details;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.getLayoutId(getContext(), "dialog_token");
    }

    @Override
    public void initView() {
        // With no items the dialog closes as soon as it shows (dismiss does nothing while show is
        // still running), and returns before any view lookup, so showCurrentDetail never indexes
        // an empty list.
        if (details == null || details.size() == 0) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        contentText = findViewById(ResourceIds.getViewId(getContext(), "tvContent"));
        findViewById(ResourceIds.getViewId(getContext(), "ivClose")).setOnClickListener(this);
        confirmButton = findViewById(ResourceIds.getViewId(getContext(), "button"));
        confirmButton.setOnClickListener(this);
        // Centers the dialog window on screen.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        showCurrentDetail();
    }

    /**
     * Only ivClose and the confirm button are given this listener, so any click other than close
     * is treated as a claim for the item at position.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getViewId(getContext(), "ivClose")) {
            dismiss();
        } else {
            // Stays disabled until showCurrentDetail runs for the next item, so repeated taps do
            // not resend the claim. An error enables it again for a retry.
            confirmButton.setEnabled(false);
            Task.TaskDetail taskDetail = details.get(position);
            claimReward(taskDetail.getTaskId());
        }
    }

    /**
     * releaseDisposables runs before the new request is subscribed. On error the button is enabled
     * again and the server message, or a fallback text, is shown.
     */
    private void claimReward(final int taskId) {
        releaseDisposables();
        ServerApi.getInstance().completeTask(taskId)
                .subscribe(new HttpCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        hideLoading();
                        // The notice and the move to the next item are scheduled only inside this
                        // block, that is, when a context exists and the coin drawable loads.
                        if (getContext() != null) {
                            Drawable drawable = ContextCompat.getDrawable(getContext(),
                                    ResourceIds.getDrawableId(getContext(),
                                            "ic_lywj_money"));
                            if (drawable != null) {
                                // Bounds are set to the drawable's own size before it is handed to
                                // the particle system.
                                drawable.setBounds(0, 0,
                                        drawable.getIntrinsicWidth(),
                                        drawable.getIntrinsicHeight());
                                new ParticleSystem((ViewGroup) contentView, 600,
                                        drawable, 1000)
                                        .setScaleRange(0.6f, 1.2f)
                                        .setSpeedRange(0.25f, 0.75f)
                                        .oneShot(confirmButton, 500);
                                if (rewardTask == null) {
                                    rewardTask = new RewardRunnable(result.getData());
                                } else {
                                    rewardTask.setMessage(result.getData());
                                }
                                // The notice and the move forward run one second after the burst
                                // starts from confirmButton.
                                contentView.postDelayed(rewardTask, 1000);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        hideLoading();
                        confirmButton.setEnabled(true);
                        ToastUtil.showToast(TextUtils.isEmpty(message) ? "领取失败，请稍后再试！" : message);
                    }
                });

    }

    /**
     * Re-enables confirm for the newly shown item and shows its name. Callers must have checked
     * that details is non-empty and position is in range.
     */
    private void showCurrentDetail() {
        confirmButton.setEnabled(true);
        Task.TaskDetail taskDetail = details.get(position);
        contentText.setText(taskDetail.getName());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rewardTask != null) {
            contentView.removeCallbacks(rewardTask);
        }
    }

    private class RewardRunnable implements Runnable {
        private String message;

        RewardRunnable(String message) {
            this.message = message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * With 3 details, successive successful claims move position from 0 to 1 to 2. At 2 the
         * check 2 < 2 fails and the dialog dismisses. Nothing happens when the context is gone.
         */
        @Override
        public void run() {
            if (getContext() != null) {
                NoticeDialog.newInstanceWithSubtitle(activity, 2,
                        "请至「星辰宇宙」钱包内查看明细！",
                        message).show();
                if (position < details.size() - 1) {
                    position += 1;
                    showCurrentDetail();
                } else {
                    dismiss();
                }
            }
        }
    }
}
