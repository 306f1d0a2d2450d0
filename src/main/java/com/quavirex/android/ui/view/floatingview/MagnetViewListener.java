/*
 * Callbacks from a floating magnet view for a tap and for its removal.
 */
package com.quavirex.android.ui.view.floatingview;

public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);

    void onRemove(FloatingMagnetView magnetView);
}
