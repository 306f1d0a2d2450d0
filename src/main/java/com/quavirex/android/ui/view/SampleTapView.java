/*
 * A Button that, once enabled through setEnableAnim, shrinks to 85% about its centre on press and
 * scales back on release or cancel. Both 100 ms linear scale animations are built on first use,
 * reused, and cancelled before each restart. With the flag off, touches go straight to Button's
 * handling. Button's result is returned in every case, so clicks work either way.
 */
package com.quavirex.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

public class SampleTapView extends Button {
    /**
     * Built on the first animated ACTION_DOWN. Fill-after holds the 0.85 scale until the scale-out
     * replaces it.
     */
    private ScaleAnimation mScaleInAnimation;
    private ScaleAnimation mScaleOutAnimation;
    /**
     * Starts false, so no press animation runs until setEnableAnim(true) is called. A change
     * applies from the next touch event.
     */
    private boolean enableAnim;
    private static final int ANIMATION_DURATION = 100;
    private static final Interpolator INTERPOLATOR = new LinearInterpolator();


    public SampleTapView(Context context) {
        this(context, null);
    }

    public SampleTapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SampleTapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void animateOffsetScaleIn() {
        ensureOrCancelAnimatorScaleIn();
        if (mScaleInAnimation == null) {
            // Scales from 1.0 to 0.85 about the centre: a 120-pixel-high button shrinks to 102
            // pixels, losing 9 at top and bottom.
            mScaleInAnimation = new ScaleAnimation(1.0F, 0.85F, 1.0F, 0.85F,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            mScaleInAnimation.setDuration(ANIMATION_DURATION);
            mScaleInAnimation.setInterpolator(INTERPOLATOR);
            mScaleInAnimation.setFillAfter(true);
        }
        startAnimation(mScaleInAnimation);
    }

    private void animateOffsetScaleOut() {
        ensureOrCancelAnimatorScaleOut();

        if (mScaleOutAnimation == null) {
            // Starts from 0.85, the scale the press animation holds through fill-after, so the
            // release grows back from the pressed size.
            mScaleOutAnimation = new ScaleAnimation(0.85F, 1.0F, 0.85F, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            mScaleOutAnimation.setDuration(ANIMATION_DURATION);
            mScaleOutAnimation.setFillAfter(true);
            mScaleOutAnimation.setInterpolator(INTERPOLATOR);
        }
        startAnimation(mScaleOutAnimation);
    }

    private void ensureOrCancelAnimatorScaleIn() {
        if (mScaleInAnimation != null) {
            mScaleInAnimation.cancel();
        }
    }

    private void ensureOrCancelAnimatorScaleOut() {
        if (mScaleOutAnimation != null) {
            mScaleOutAnimation.cancel();
        }
    }

    public boolean isEnableAnim() {
        return enableAnim;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (enableAnim) {
            // Only DOWN, UP and CANCEL animate; MOVE and other actions pass through unchanged.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    animateOffsetScaleIn();
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    animateOffsetScaleOut();
                }
                break;
            }
        }

        return super.onTouchEvent(event);

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }
}
