/*
 * An ImageView that shrinks to 85% about its centre while pressed and grows back on release or
 * cancel. Touch handling starts one of two 100 ms linear scale animations and then hands the event
 * to ImageView. Each animation is built once, reused, and cancelled before it restarts.
 */
package com.quavirex.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 模拟按下效果
 */

public class SampleTapImageView extends ImageView {
    /**
     * Built on the first ACTION_DOWN and reused. Fill-after keeps the view at 0.85 scale until the
     * scale-out starts.
     */
    private ScaleAnimation mScaleInAnimation;
    private ScaleAnimation mScaleOutAnimation;
    /**
     * Duration in milliseconds shared by the press and release animations.
     */
    private static final int ANIMATION_DURATION = 100;
    private static final Interpolator INTERPOLATOR = new LinearInterpolator();


    public SampleTapImageView(Context context) {
        this(context, null);
    }

    public SampleTapImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SampleTapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void animateOffsetScaleIn() {
        ensureOrCancelAnimatorScaleIn();
        if (mScaleInAnimation == null) {
            // The pivot is 0.5 of the view's own size on each axis, so it shrinks about its
            // centre: a 200-pixel-wide image becomes 170 pixels, losing 15 on each side.
            mScaleInAnimation = new ScaleAnimation(1.0F, 0.85F, 1.0F, 0.85F,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            mScaleInAnimation.setDuration(ANIMATION_DURATION);
            mScaleInAnimation.setFillAfter(true);
            mScaleInAnimation.setInterpolator(INTERPOLATOR);
        }
        startAnimation(mScaleInAnimation);
    }

    private void animateOffsetScaleOut() {
        ensureOrCancelAnimatorScaleOut();

        if (mScaleOutAnimation == null) {
            mScaleOutAnimation = new ScaleAnimation(0.85F, 1.0F, 0.85F, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            mScaleOutAnimation.setDuration(ANIMATION_DURATION);
            mScaleOutAnimation.setFillAfter(true);
            mScaleOutAnimation.setInterpolator(INTERPOLATOR);
        }
        startAnimation(mScaleOutAnimation);
    }

    /**
     * Does nothing before the first press, when the animation has not been built yet.
     */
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {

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
        // Returns ImageView's own result, so consuming the gesture and firing clicks follow its
        // usual clickable rules.
        return super.onTouchEvent(event);

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
