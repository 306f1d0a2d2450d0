/*
 * Exercises two custom views under Robolectric: ProgressWebView's progress bar, driven straight
 * through the WebChromeClient callbacks, and the tap views' press feedback. The press test sends
 * synthetic MotionEvents through touch, then reads where each view's current scale animation ends
 * through endScale, which steps the animation past its end and returns the x scale. Both tests use
 * the activity main and idleFor inherited from AppTestBase.
 */
package com.quavirex.android.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.pelmetia.zhiji.AppTestBase;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewsTest extends AppTestBase {

    @Test
    public void webProgressBarHidesAtHundred() {
        ProgressWebView web = new ProgressWebView(main, null);
        // The progress bar is expected as the web view's first child; the cast fails if the view
        // places it anywhere else.
        ProgressBar bar = (ProgressBar) web.getChildAt(0);
        // The shadow hands back the WebChromeClient the view set on itself, so progress can be fed
        // in without loading any page.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // A new load after a finished one must bring the bar back.
        chrome.onProgressChanged(web, 20);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    private static void touch(View view, int action) {
        // Both times are 0 and the touch lands at (5, 5), inside the 100 by 100 views the press
        // test adds.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    /** The scale the view's current animation ends at. */
    private static float endScale(View view) {
        Animation animation = view.getAnimation();
        // Fixed 100 by 100 sizes for the view and its parent let the scale be computed without a
        // layout pass.
        animation.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        // The call at time 0 starts the clock if the animation has not begun, so the call at 1000
        // ms lands after the end of any animation shorter than a second.
        animation.getTransformation(0, t);
        animation.getTransformation(1000, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // Matrix slots 0 and 4 hold the x and y scales; the feedback must shrink both alike.
        assertEquals(values[0], values[4], 0.001f);
        return values[0];
    }

    @Test
    public void tapViewsShrinkWhilePressed() {
        ViewGroup content = main.findViewById(android.R.id.content);
        AtomicInteger clicks = new AtomicInteger();
        SampleTapView button = new SampleTapView(main);
        SampleTapImageView image = new SampleTapImageView(main);
        content.addView(button, 100, 100);
        content.addView(image, 100, 100);
        button.setOnClickListener(v -> clicks.incrementAndGet());
        image.setOnClickListener(v -> clicks.incrementAndGet());
        // Lets the views be laid out before they are touched.
        idleFor(100);

        touch(button, MotionEvent.ACTION_DOWN);
        // The animation is off by default, so a press starts nothing.
        assertNull(button.getAnimation());
        touch(button, MotionEvent.ACTION_UP);
        button.setEnableAnim(true);
        for (View view : new View[]{button, image}) {
            touch(view, MotionEvent.ACTION_DOWN);
            // A press shrinks the view to 0.85 of its size, and release or cancel springs it back
            // to 1.
            assertEquals(0.85f, endScale(view), 0.001f);
            touch(view, MotionEvent.ACTION_UP);
            assertEquals(1f, endScale(view), 0.001f);
            touch(view, MotionEvent.ACTION_DOWN);
            touch(view, MotionEvent.ACTION_CANCEL);
            assertEquals(1f, endScale(view), 0.001f);
        }
        // Runs any posted clicks before counting: three full presses click, one on the button with
        // animation off and one on each view with it on, while the cancelled presses add none.
        idleFor(100);
        // The feedback leaves the clicks to the views.
        assertEquals(3, clicks.get());
    }
}
