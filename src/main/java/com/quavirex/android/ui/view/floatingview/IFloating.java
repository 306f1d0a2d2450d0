/*
 * Contract between a floating view and its magnet base: its drag width and icon position, whether
 * its strip shows, open and close animations, and relayout for its anchored side.
 */
package com.quavirex.android.ui.view.floatingview;

/**
 * What a floating view tells its magnet base: its size and place, and how its strip opens.
 */
public interface IFloating {
    int getDragWidth();

    float getIconX();

    boolean itemVisible();

    void openAnimation();

    void closeAnimation();

    void updateLayout(boolean isAnchorLeft);
}
