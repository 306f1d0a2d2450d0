// Stand-in for the RecyclerView library's LinearLayoutManager (served only as an AAR).
package com.quavirex.android.ui.view.recyclerview;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;
    boolean reverseLayout;
    boolean stackFromEnd;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation == HORIZONTAL ? HORIZONTAL : VERTICAL;
        this.reverseLayout = reverseLayout;
    }

    int spanCount() {
        return 1;
    }

    /**
     * Item 0 goes to the end (bottom or right) and the following items before it.
     */
    public void setReverseLayout(boolean reverseLayout) {
        if (this.reverseLayout != reverseLayout) {
            this.reverseLayout = reverseLayout;
            if (recyclerView != null) {
                recyclerView.layoutChanged(false);
            }
        }
    }

    /**
     * The items are packed against the end of the list, which is where it starts scrolled to.
     */
    public void setStackFromEnd(boolean stackFromEnd) {
        if (this.stackFromEnd != stackFromEnd) {
            this.stackFromEnd = stackFromEnd;
            if (recyclerView != null) {
                recyclerView.layoutChanged(false);
            }
        }
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.findVisiblePosition(true);
    }

    public int findLastVisibleItemPosition() {
        return recyclerView == null ? -1 : recyclerView.findVisiblePosition(false);
    }
}
