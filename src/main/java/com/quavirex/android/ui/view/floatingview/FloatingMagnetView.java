/*
 * Provides drag, edge snapping and delayed edge tucking for a floating FrameLayout, leaving icon
 * width, panel visibility, panel animations and side-specific layout to a subclass through
 * overridden methods. A press records the start position and cancels pending timers. A move drags
 * the view, keeping y between the status bar and the bottom of the screen. A release snaps the
 * view to the nearer side with MoveAnimator and may report a click. After release, itemRunnable
 * closes an open panel 4 seconds later and schedules iconRunnable, which 2 seconds after that
 * slides the view half past the edge.
 */
package com.quavirex.android.ui.view.floatingview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quavirex.android.util.ClipboardUtils;
import com.quavirex.android.util.ScreenUtil;

public abstract class FloatingMagnetView extends FrameLayout implements IFloating {
    /**
     * Gap in pixels kept between the snapped view and the screen edge; it is used as a raw pixel
     * value, not converted from dp.
     */
    public static final int MARGIN_EDGE = 13;
    /**
     * A release within 150 ms of the press can count as a click.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;
    protected int iconDirection = DIRECTION_LEFT;
    protected static final int DIRECTION_LEFT = 1;
    protected static final int DIRECTION_RIGHT = 2;
    private static final long DEPARTURE_TIME = 2000;
    /**
     * Delay after release before itemRunnable closes the panel; DEPARTURE_TIME then adds 2 s
     * before the tuck, 6 s in all.
     */
    private static final long DEPARTURE_ITEM_TIME = 1000 * 4;

    /**
     * Coordinate change value when touch event down triggered.
     */
    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private long mLastTouchDownTime;
    /**
     * Screen width minus the icon width, which is the largest x at which the icon still fits; for
     * example, 1080 minus 60 gives 1020.
     */
    protected int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private MagnetViewListener mMagnetViewListener;

    protected MoveAnimator mMoveAnimator;


    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Captures view and finger positions at press time; moves are applied as offsets from these,
     * so the view follows the finger without drift.
     */
    private void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    /**
     * Runs inside the base constructor, before subclass fields are assigned, so updateSize gets
     * the icon width from a subclass that is not yet fully built.
     */
    private void init() {
        mMoveAnimator = new MoveAnimator();
        mStatusBarHeight = ClipboardUtils.getStatusBarHeight(getContext());
        setClickable(true);
        updateSize();
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    private void move(float deltaX, float deltaY,float alpha) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
        setAlpha(alpha > 1 ? 1 : alpha);
    }

    /**
     * Update the view's position on touch-move event.
     */
    private void updateViewPosition(MotionEvent event) {
        // For example, a view at y 400 pressed at raw y 500 and moved to raw y 450 gets y 350,
        // which is then clamped between the status bar height and the screen height minus the view
        // height; x is left unbounded.
        setX(mOriginalX + event.getRawX() - mOriginalRawX);

        // bound view in y axis.
        float possibleY = mOriginalY + event.getRawY() - mOriginalRawY;
        possibleY = possibleY < mStatusBarHeight ? mStatusBarHeight : possibleY;
        possibleY = possibleY > mScreenHeight - getHeight() ? mScreenHeight - getHeight() : possibleY;
        setY(possibleY);
    }


    protected void dealClickEvent() {
        if (null != mMagnetViewListener) {
            mMagnetViewListener.onClick(this);
        }
    }

    protected boolean isNearestLeft() {
        // For example, with mScreenWidth 1020 the middle is 510, so x 600 counts as the right
        // side.
        int middle = mScreenWidth / 2;
        return getIconX() < middle;
    }

    protected boolean isOnClickEvent() {
        // A click also needs x to equal the snap target already. A press that dragged the view
        // fails this, because the slide posted by moveToEdge has not moved it yet.
        float nearestX = isNearestLeft() ? MARGIN_EDGE : (mScreenWidth - MARGIN_EDGE);
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD && nearestX == getX();
    }

    public void moveToEdge() {
        boolean isNearestLeft = isNearestLeft();
        int nearestX = isNearestLeft ? MARGIN_EDGE : (mScreenWidth - MARGIN_EDGE);
        // updateLayout runs only when the side changes, so the subclass re-mirrors its layout once
        // per switch rather than on every release.
        if (iconDirection != DIRECTION_LEFT && isNearestLeft || iconDirection != DIRECTION_RIGHT && !isNearestLeft) {
            updateLayout(isNearestLeft());
        }

        if (isNearestLeft) {
            iconDirection = DIRECTION_LEFT;
        } else {
            iconDirection = DIRECTION_RIGHT;
        }
        float moveY = getY();
        // Slides to the edge target while keeping the current y; for example, x 600 with
        // mScreenWidth 1020 moves to 1020 minus 13, which is 1007.
        mMoveAnimator.start(nearestX, moveY);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSize();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onRemove();
    }

    public void onRemove() {
        if (null != mMagnetViewListener) {
            mMagnetViewListener.onRemove(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the panel is open, each touch event becomes a click and returns false, with no
        // drag and no timer changes; returning false on the press means the rest of that gesture
        // is not delivered here.
        if (event == null || itemVisible()) {
            if (itemVisible()) {
                dealClickEvent();
            }
            return false;
        }

        // Each handled touch cancels the pending close and tuck timers, so the view is not moved
        // away mid-gesture.
        removeCallbacks(itemRunnable);
        removeCallbacks(iconRunnable);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remember the initial position.
                changeOriginalTouchParams(event);

                // Refreshes the screen size on each press, so rotation or icon size changes are
                // picked up before snapping.
                updateSize();

                // Stops any snap or tuck slide so the finger takes over from the current position.
                mMoveAnimator.stop();
                break;

            case MotionEvent.ACTION_MOVE:
                // Update the position of magnet view.
                updateViewPosition(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveToEdge();
                if (event.getAction() == MotionEvent.ACTION_UP && isOnClickEvent()) {
                    dealClickEvent();
                }
                // Restarts the 4 s close timer from this release.
                postDelayed(itemRunnable, DEPARTURE_ITEM_TIME);
                break;
        }

        return true;
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    protected void updateSize() {
        mScreenWidth = ScreenUtil.getScreenWidth(getContext()) - getDragWidth();
        mScreenHeight = ScreenUtil.getScreenHeight(getContext());

    }

    protected class MoveAnimator implements Runnable {

        /**
         * Posts to the main looper; each run schedules the next frame until the move finishes.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        private void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Stops animating when the root view has no parent.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // progress runs from 0 to 1 over 400 ms, and each frame covers that fraction of the
            // remaining gap, so the view lands exactly on the target at 400 ms; for example, at
            // 200 ms half the remaining gap is covered.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            // Tuck targets (half the icon past an edge) fade alpha from 1 to 0.5. Other moves
            // fade a faded view back from 0.5 to 1.
            if (destinationX != -(getDragWidth() / 2f) && destinationX != mScreenWidth + (getDragWidth() / 2f)) {
                if (getAlpha() < 1) {
                    move(deltaX, deltaY, 0.5f + (progress / 2));
                } else {
                    move(deltaX, deltaY);
                }
            } else {
                /**
                 * Fade alpha towards 0.5 while moving half off the screen edge.
                 */

                move(deltaX, deltaY, 1 - progress + (progress / 2));
            }

            if (progress < 1) {
                handler.post(this);
            }
        }

        /**
         * Resets the clock, so calling again mid-slide retargets from the current position.
         */
        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }
    }

    /**
     * Closes an open panel, then schedules the tuck 2 s later; removing iconRunnable first keeps
     * only one tuck pending.
     */
    protected Runnable itemRunnable = new Runnable() {
        @Override
        public void run() {
            mMoveAnimator.stop();
            if (itemVisible()) {
                closeAnimation();
            }
            removeCallbacks(iconRunnable);
            postDelayed(iconRunnable, DEPARTURE_TIME);
        }
    };

    protected Runnable iconRunnable = new Runnable() {
        @Override
        public void run() {
            mMoveAnimator.stop();
            if (isNearestLeft()) {
                // Tuck targets put half the icon past the edge: with a 60px icon, that is x -30 on
                // the left or mScreenWidth plus 30 on the right. MoveAnimator recognises these
                // exact values to fade alpha toward 0.5.
                mMoveAnimator.start(-(float) getDragWidth() / 2f, getY());
            } else {
                mMoveAnimator.start(mScreenWidth + getDragWidth() / 2f, getY());
            }

        }
    };
}
