/*
 * Receiver of list change steps: each gives a start position and item count, a move's from and to
 * positions, or a change payload.
 */
package com.quavirex.android.util.diff;

/**
 * Receives the list update events: inserts, removals, moves and changes of item ranges.
 */
public interface ListUpdateCallback {
    void onInserted(int position, int count);

    void onRemoved(int position, int count);

    void onMoved(int fromPosition, int toPosition);

    void onChanged(int position, int count, Object payload);
}
