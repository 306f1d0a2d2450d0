/*
 * Tests the task dialog opened from menu entry 2 and the reward dialog that claims sub-items one
 * at a time. openTasks signs in, waits for the two task rows from the fake server and returns the
 * outer list; toggle taps a row's arrow and steps the clock frame by frame so an expand or
 * collapse finishes before any check. Each task row holds its own nested list of sub-items,
 * reached through subItems. Claims are counted on the server's "receive" endpoint and list loads
 * on its "task" endpoint.
 */
package com.quavirex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavirex.android.entity.Task;

import com.quavirex.android.ui.view.recyclerview.RecyclerView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class TaskDialogsTest extends FloatingMenuTestBase {

    private RecyclerView openTasks() {
        signIn();
        Dialog tasks = openEntry(2);
        assertTrue(tasks instanceof TaskDialog);
        assertViews(tasks, "ivWalletTitle", "ivClose", "ivBack", "loading", "container", "content",
                "recyclerView");
        RecyclerView list = (RecyclerView) find(tasks, "recyclerView");
        // The list is ready once two rows are bound, and by then the loading view must be hidden.
        awaitRows(list, 2);
        assertEquals(View.GONE, find(tasks, "loading").getVisibility());
        return list;
    }

    private static RecyclerView subItems(RecyclerView list, int position) {
        // The nested list inside a row has the same name as the dialog's outer list, so it is
        // found under the row view.
        return (RecyclerView) find(row(list, position), "recyclerView");
    }

    /** Taps a task's arrow and lets its turn end, after which the rows are bound again. */
    private static void toggle(RecyclerView list, int position) {
        find(row(list, position), "button").performClick();
        // A view animation takes one frame a step as the clock moves on.
        for (int frame = 0; frame < 25; frame++) {
            // 25 frames of 16 ms advance the clock by 400 ms; a longer animation would leave rows
            // mid-change when the checks run.
            idleFor(16);
        }
    }

    @Test
    public void opensWithATaskARowAndExpandsOneRowAtATime() {
        RecyclerView list = openTasks();
        View daily = row(list, 0);
        assertViews(daily, "tvTaskName", "tvTime", "button", "recyclerView");
        assertEquals("每日登录", text(daily, "tvTaskName"));
        // Row 0 shows a date-only range and row 1 full times, and both sub-lists start collapsed.
        assertEquals(" 任务时间:2024-01-01 — 2030-12-31 ", text(daily, "tvTime"));
        assertEquals(" 任务时间:2024-01-01 10:00:00— 2030-12-31 22:00:00", text(row(list, 1), "tvTime"));
        assertEquals(View.GONE, subItems(list, 0).getVisibility());
        assertEquals(View.GONE, subItems(list, 1).getVisibility());

        // Expanding row 0 shows its sub-items: a claimed one is disabled, a claimable one is
        // enabled, an unreached one has its own label, and the divider is invisible only on the
        // last sub-item.
        toggle(list, 0);
        assertEquals(View.VISIBLE, subItems(list, 0).getVisibility());
        assertEquals(View.GONE, subItems(list, 1).getVisibility());
        RecyclerView items = subItems(list, 0);
        View claimed = row(items, 0);
        assertViews(claimed, "tvTaskName", "button", "line");
        assertEquals("登录1天", text(claimed, "tvTaskName"));
        assertEquals("已领取", text(claimed, "button"));
        assertFalse(find(claimed, "button").isEnabled());
        assertEquals("领取", text(row(items, 1), "button"));
        assertTrue(find(row(items, 1), "button").isEnabled());
        assertEquals("未完成", text(row(items, 2), "button"));
        assertEquals(View.VISIBLE, find(row(items, 1), "line").getVisibility());
        assertEquals(View.INVISIBLE, find(row(items, 2), "line").getVisibility());

        // Expanding row 1 collapses row 0, and tapping row 1 again collapses it too, so at most
        // one row is open.
        toggle(list, 1);
        assertEquals(View.GONE, subItems(list, 0).getVisibility());
        assertEquals(View.VISIBLE, subItems(list, 1).getVisibility());
        toggle(list, 1);
        assertEquals(View.GONE, subItems(list, 1).getVisibility());
    }

    @Test
    public void claimingASubItemShowsTheNoticeAndReloads() {
        RecyclerView list = openTasks();
        toggle(list, 0);
        // Not reached yet: nothing is asked.
        find(row(subItems(list, 0), 2), "button").performClick();
        // Even after the clock moves, an unreached sub-item sends no receive request.
        idleFor(100);
        assertEquals(0, server.requests("receive"));

        find(row(subItems(list, 0), 1), "button").performClick();
        // A claim shows a NoticeDialog with the reward in tvBold, then the task list is fetched a
        // second time.
        waitFor("the notice", () -> latestDialog() instanceof NoticeDialog);
        assertEquals(1, server.requests("receive"));
        Dialog notice = latestDialog();
        assertEquals("请至「星辰宇宙」钱包内查看明细！", text(notice, "tvTitle"));
        assertEquals("5 USDT", text(notice, "tvBold"));
        waitFor("the list reloaded", () -> server.requests("task") == 2);
    }

    @Test
    public void failedClaimToastsTheServerMessage() {
        RecyclerView list = openTasks();
        toggle(list, 0);
        // The next receive call answers 500 with a message; the toast must carry that message and
        // no reload follows, so "task" stays at one request.
        server.failWith("receive", 500, "任务未完成");
        find(row(subItems(list, 0), 1), "button").performClick();
        waitFor("the toast", () -> "任务未完成".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.requests("task"));
    }

    private static int particles(View parent) {
        // Counts drawables in the parent's ViewGroupOverlay by reading the private fields
        // mOverlayViewGroup and mDrawables through reflection, so it relies on those platform
        // field names; a null list counts as zero.
        Object group = ReflectionHelpers.getField(((ViewGroup) parent).getOverlay(), "mOverlayViewGroup");
        List<?> drawables = ReflectionHelpers.getField(group, "mDrawables");
        return drawables == null ? 0 : drawables.size();
    }

    @Test
    public void rewardDialogClaimsEachGivenSubItemInTurn() {
        signIn();
        // With no sub-items the reward dialog closes on its own.
        TaskRewardDialog none = TaskRewardDialog.newInstance(main, new ArrayList<Task.TaskDetail>());
        none.show();
        waitFor("no sub-items: closed", () -> !none.isShowing());

        // Two claimable sub-items (status 2): the dialog shows the first name, then the second
        // after the first claim.
        List<Task.TaskDetail> details = new Gson().fromJson("[{\"task_id\":12,\"name\":\"登录3天\",\"status\":2},"
                + "{\"task_id\":21,\"name\":\"充值满6元\",\"status\":2}]",
                new TypeToken<List<Task.TaskDetail>>() { }.getType());
        TaskRewardDialog reward = TaskRewardDialog.newInstance(main, details);
        reward.show();
        assertSame(reward, latestDialog());
        assertViews(reward, "tvContent", "ivClose", "button");
        assertEquals("登录3天", text(reward, "tvContent"));
        View confirm = find(reward, "button");
        View content = confirm.getRootView().findViewById(android.R.id.content);
        // The particle overlay is counted on the first child of the window's content view, found
        // through the confirm button's root view.
        View root = ((ViewGroup) content).getChildAt(0);

        // Confirm disables itself during the claim; the particles appear, and after a second the
        // notice is shown, the particles are cleared and the dialog moves to the next sub-item
        // with confirm enabled again.
        confirm.performClick();
        assertFalse(confirm.isEnabled());
        waitFor("the particle burst", () -> particles(root) > 0);
        assertEquals(1, server.requests("receive"));
        assertSame(reward, latestDialog());
        idleFor(1000);
        Dialog notice = latestDialog();
        assertTrue(notice instanceof NoticeDialog);
        assertEquals("5 USDT", text(notice, "tvBold"));
        assertEquals(0, particles(root));
        assertTrue(reward.isShowing());
        assertEquals("充值满6元", text(reward, "tvContent"));
        assertTrue(confirm.isEnabled());

        // The second claim is the last one, so afterwards the reward dialog closes and leaves the
        // notice on top.
        confirm.performClick();
        waitFor("the second burst", () -> particles(root) > 0);
        idleFor(1000);
        assertEquals(2, server.requests("receive"));
        assertTrue(latestDialog() instanceof NoticeDialog);
        assertFalse(reward.isShowing());
    }
}
