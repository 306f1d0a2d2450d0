/*
 * Drives the floating menu over the game in the AppTestBase activity: once started it rests half
 * tucked past the left edge, a first tap brings it back to the edge, a second tap opens its strip
 * of six entries, and a drag ends snapped to the nearer side. Because the move animation runs on
 * real time, settle alternates idling the main looper with real sleeps. menu, tapMenu, menuEntry
 * and view are inherited from AppTestBase.
 */
package com.quavirex.android.ui.view.floatingview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelmetia.zhiji.AppTestBase;
import com.quavirex.android.dialog.ContactServerDialog;
import com.quavirex.android.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The floating menu over the game. */
public class FloatingMenuTest extends AppTestBase {

    /** The move animation runs on real time: let it finish. */
    private static void settle() {
        // Thirty rounds of 20 ms give about 600 ms of both looper and real time, with the looper
        // run between sleeps so the animation's frames are drawn.
        for (int i = 0; i < 30; i++) {
            idleFor(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wraps the checked exception so settle needs no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    private static void touch(EnFloatingView menu, int action, float rawX, float rawY) {
        // The event has no offset, so its x and y are also its raw coordinates.
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }

    @Test
    public void tucksAwayThenOpensItsSixEntries() {
        EnFloatingView menu = menu();
        assertNotNull(menu);
        idleFor(100);
        settle();
        assertFalse(menu.itemVisible());
        // Half of the drag width lies past x = 0; the 1 pixel tolerance absorbs rounding of the
        // animated position.
        assertEquals("half tucked past the left edge", -menu.getDragWidth() / 2f, menu.getX(), 1f);

        tapMenu();
        settle();
        assertEquals("back at the edge", FloatingMagnetView.MARGIN_EDGE, menu.getX(), 1f);
        tapMenu();
        assertTrue("the strip opens", menu.itemVisible());
        // The strip is the project's own RecyclerView, found by the id name recyclerView.
        com.quavirex.android.ui.view.recyclerview.RecyclerView.LayoutManager strip = ((com.quavirex.android.ui.view.recyclerview.RecyclerView) view(main, "recyclerView")).getLayoutManager();
        // Position 5 is laid out and 6 is not, so the strip holds exactly six entries.
        assertNotNull(strip.findViewByPosition(5));
        assertNull(strip.findViewByPosition(6));

        // Signed out, an entry opens the login screen, but contact opens its dialog.
        menuEntry(0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menuEntry(4);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactServerDialog);
        // The login launch was already taken off the queue, so none left means contact started no
        // activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dragSnapsToTheNearestEdge() {
        EnFloatingView menu = menu();
        idleFor(100);
        settle();
        touch(menu, MotionEvent.ACTION_DOWN, 10, 200);
        touch(menu, MotionEvent.ACTION_MOVE, 300, 260);
        // The drag ends at x = 300, which the assertion below expects to be nearer the right edge.
        touch(menu, MotionEvent.ACTION_UP, 300, 260);
        settle();
        // The resting x mirrors the left side: screen width less the same edge margin the tapped
        // menu showed at the left.
        assertEquals("snapped to the right edge", menu.mScreenWidth - FloatingMagnetView.MARGIN_EDGE, menu.getX(), 1f);
        // A drag moves the menu without opening its strip.
        assertFalse(menu.itemVisible());
    }
}
