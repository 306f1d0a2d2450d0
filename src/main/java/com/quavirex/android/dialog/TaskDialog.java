/*
 * Shows the user's tasks in a dialog and lets them claim rewards for finished sub-tasks. initView
 * sets up a vertical list backed by TaskAdapter and calls loadTasks. Each task row holds its own
 * nested list of details, drawn by TaskDetailAdapter. Tapping a row's arrow button calls
 * toggleExpand, which rotates the arrow and then rebinds every row, so at most one row's nested
 * list is visible. Tapping a claimable detail's button goes back up to TaskAdapter, which calls
 * claimTaskReward. After a successful claim the dialog shows a notice and reloads the whole list
 * so the statuses are fresh.
 */
package com.quavirex.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;

import com.quavirex.android.api.ServerApi;
import com.quavirex.android.base.BaseScaleDialog;
import com.quavirex.android.entity.Task;
import com.quavirex.android.net.http.HttpCallback;
import com.quavirex.android.net.http.Result;
import com.quavirex.android.ui.view.SampleTapView;
import com.quavirex.android.ui.view.adapter.base.BaseQuickAdapter;
import com.quavirex.android.ui.view.adapter.base.BaseViewHolder;
import com.quavirex.android.ui.view.recyclerview.LinearLayoutManager;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;
import com.quavirex.android.util.ResourceIds;
import com.quavirex.android.util.ScreenUtil;
import com.quavirex.android.util.ToastUtil;

import java.util.List;

public class TaskDialog extends BaseScaleDialog {
    /**
     * Package-private rather than private because TaskAdapter reads it to find view holders and to
     * scroll once a row has expanded.
     */
    RecyclerView recyclerView;
    private TaskAdapter taskAdapter;

    public static TaskDialog newInstance(Activity activity) {
        return new TaskDialog(activity);
    }

    public TaskDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        setWalletTitleImage(ResourceIds.getDrawableId(getContext(),
                "ic_lywj_dialog_task_titile"));
        recyclerView = findView(ResourceIds.getViewId("recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data, so the empty view shows until loadTasks supplies tasks.
        taskAdapter = new TaskAdapter(null);
        // This fires for the arrow button, which convert registers as a clickable child, so only
        // the arrow toggles a row and a tap on the rest of the row does nothing.
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                taskAdapter.toggleExpand(position);
            }
        });
        taskAdapter.setEmptyView(ScreenUtil.createEmptyView(getContext(),
                getString(ResourceIds.getStringId("empty_task"))));
        recyclerView.setAdapter(taskAdapter);
        loadTasks();
    }

    /**
     * Called only from TaskAdapter.onItemChildClick for a detail whose status is neither 0 nor 1.
     * releaseDisposables runs before the new request is subscribed. On success the server's data
     * string becomes the notice subtitle. loadTasks then runs again so the claimed detail is
     * redrawn with its new status. On error the server message is shown, or a fixed fallback text
     * when the message is empty or null.
     */
    private void claimTaskReward(final int taskId) {
        releaseDisposables();
        ServerApi.getInstance().completeTask(taskId)
                .subscribe(new HttpCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        hideLoading();
                        NoticeDialog.newInstanceWithSubtitle(activity, 2,
                                "请至「星辰宇宙」钱包内查看明细！",
                                result.getData()).show();
                        loadTasks();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        hideLoading();
                        ToastUtil.showToast(TextUtils.isEmpty(message) ? "领取失败，请稍后再试！" : message);
                    }
                });
    }

    /**
     * Hides the loading view on both success and error. A null or empty list leaves whatever the
     * adapter already holds, so a reload that returns nothing does not clear rows already shown.
     */
    private void loadTasks() {
        ServerApi.getInstance().getTasks().subscribe(new HttpCallback<Result<List<Task>>>() {
            @Override
            public void onSuccess(Result<List<Task>> result) {
                hideLoadingView();
                if (result.getData() != null && result.getData().size() > 0) {
                    taskAdapter.setNewData(result.getData());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                hideLoadingView();
            }
        });
    }


    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return ResourceIds.getLayoutId("dialog_task");
    }

    /**
     * In portrait this uses the base class's portraitScale; any other orientation uses a fixed
     * 0.65.
     */
    @Override
    protected float getScale() {
        if (getRes().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return portraitScale;
        }
        return 0.65f;
    }

    @Override
    public boolean shouldShowLoading() {
        return true;
    }

    /**
     * Also acts as the child-click listener for every nested TaskDetailAdapter created in convert,
     * so claim taps from any row come back to one place.
     */
    private class TaskAdapter extends BaseQuickAdapter<Task,
            BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

        /**
         * Adapter position of the single expanded row, or -1 when all rows are collapsed. convert
         * compares each row's position against it.
         */
        private int expandedPosition = -1;

        private TaskAdapter(List<Task> data) {
            super(ResourceIds.getLayoutId(
                    "recycler_item_task"), data);
        }

        /**
         * Tapping the expanded row collapses it (back to -1). Tapping any other row moves the
         * expansion there. For example, with row 2 open, a tap on row 5 sets the value to 5: only
         * row 5's arrow animates, and row 2 closes when notifyDataSetChanged rebinds it.
         */
        private void toggleExpand(final int position) {
            if (expandedPosition == position) {
                expandedPosition = -1;
            } else {
                expandedPosition = position;
            }
            RecyclerView.ViewHolder holder = recyclerView.
                    findViewHolderForAdapterPosition(position);
            // The holder is null for a row that is not laid out. In that case the new
            // expandedPosition is stored, but no animation or rebind starts here.
            if (holder != null) {
                final Button button = holder.itemView.findViewById(
                        ResourceIds.getViewId("button"));
                // Expanding turns the arrow from 0 to 90 degrees and collapsing turns it from 90
                // back to 0, around the button's own center.
                float start = expandedPosition == -1 ? 90f : 0f;
                float end = expandedPosition == -1 ? 0f : 90f;
                RotateAnimation rotateAnimation = new RotateAnimation(start, end,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(150);
                // Keeps the end angle after the 150 ms run, so the arrow holds its new pose until
                // the rebind in onAnimationEnd swaps in the matching background icon.
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The transition must begin before the rebind. That way ChangeBounds
                        // animates the height changes caused by convert showing or hiding each
                        // row's nested list.
                        TransitionManager.beginDelayedTransition(recyclerView,
                                new ChangeBounds());
                        notifyDataSetChanged();
                        // Runs only after an expand. The 200 ms delay lets the layout settle
                        // first, then the list scrolls so the newly opened row is in view.
                        if (expandedPosition != -1) {
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayoutManager layoutManager =
                                            (LinearLayoutManager) recyclerView.getLayoutManager();
                                    if (layoutManager != null) {
                                        layoutManager.scrollToPosition(position);
                                    }
                                }
                            }, 200);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                button.startAnimation(rotateAnimation);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Task item) {
            Context context = helper.itemView.getContext();
            // Expansion comes from the current adapter position. This is why toggleExpand rebinds
            // all rows: the previously expanded row has to re-read it and collapse.
            boolean expanded = helper.getAdapterPosition() == expandedPosition;
            helper.itemView.setActivated(expanded);
            SampleTapView button = helper.itemView.findViewById(ResourceIds.getViewId("button"));
            button.setEnableAnim(false);
            button.setBackground(getRes().getDrawable(ResourceIds.getDrawableId(context,
                    expanded ? "ic_lywj_up" : "ic_lywj_expand")));
            helper.setText(ResourceIds.getViewId("tvTaskName"), item.getMission());
            // Strips the "00:00:00" time part from both ends of the range, so a value like "X
            // 00:00:00" is shown as "X ".
            helper.setText(ResourceIds.getViewId("tvTime"), " " + "任务时间:" +
                    item.getStartTime().replace("00:00:00",
                            "") + "— " + item.getEndTime().replace("00:00:00", ""));
            // Routes taps on this button to the listener set in initView, which calls
            // toggleExpand.
            helper.addOnClickListener(ResourceIds.getViewId("button"));
            RecyclerView subTaskList = helper.itemView.findViewById(ResourceIds.getViewId("recyclerView"));
            subTaskList.setVisibility(expanded ? View.VISIBLE : View.GONE);
            subTaskList.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(),
                    LinearLayoutManager.VERTICAL, false));

            // A fresh nested adapter is built on every bind from the task's own details, with this
            // outer adapter as its child-click listener.
            TaskDetailAdapter taskDetailAdapter = new TaskDetailAdapter(item.getTaskDetails());
            taskDetailAdapter.setOnItemChildClickListener(this);
            subTaskList.setAdapter(taskDetailAdapter);
        }

        /**
         * Reacts only to clicks coming from a nested TaskDetailAdapter. Status 0 and 1 are
         * ignored, and any other status sends the detail's task id to claimTaskReward.
         */
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (adapter instanceof TaskDetailAdapter) {
                Task.TaskDetail taskDetail = ((TaskDetailAdapter) adapter).getItem(position);
                if (taskDetail != null && taskDetail.getStatus() != 0
                        && taskDetail.getStatus() != 1) {
                    claimTaskReward(taskDetail.getTaskId());
                }
            }
        }
    }

    /**
     * Static, so it holds no reference to the dialog. Its button clicks reach the dialog only
     * through the listener TaskAdapter attaches.
     */
    private static class TaskDetailAdapter extends BaseQuickAdapter<Task
            .TaskDetail, BaseViewHolder> {

        private TaskDetailAdapter(List<Task.TaskDetail> data) {
            super(ResourceIds.getLayoutId(
                    "recycler_item_task_second"), data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Task.TaskDetail item) {
            Context context = helper.itemView.getContext();
            Button button = helper.itemView.findViewById(
                    ResourceIds.getViewId("button"));
            // The divider shows on every item except the last. With 3 items, positions 0 and 1
            // show it (0 < 2, 1 < 2) and position 2 hides it.
            helper.setVisible(ResourceIds.getViewId("line"),
                    helper.getAdapterPosition() < getItemCount() - 1);
            button.setBackground(helper.itemView.getContext().getResources().getDrawable(
                    ResourceIds.getDrawableId(context,
                            "ic_lywj_dialog_button")));

            helper.setText(ResourceIds.getViewId("tvTaskName"), item.getName());

            helper.addOnClickListener(ResourceIds.getViewId("button"));
            int status = item.getStatus();
            // 0: not finished, 1: already claimed, anything else: can be claimed
            String color = "#E99400";
            switch (status) {
                case 0:
                    button.setText("未完成");
                    helper.setTextColor(ResourceIds.getViewId("button"),
                            Color.parseColor(color));
                    break;
                case 1:
                    button.setText("已领取");
                    button.setEnabled(false);
                    helper.setTextColor(ResourceIds.getViewId("button"),
                            Color.parseColor(color));
                    break;
                default:
                    button.setText("领取");
                    button.setEnabled(true);
                    // Only claimable items switch to the second color; both other states keep the
                    // first color.
                    color = "#D45F15";
                    helper.setTextColor(ResourceIds.getViewId("button"),
                            Color.parseColor(color));
                    break;
            }

        }
    }
}
