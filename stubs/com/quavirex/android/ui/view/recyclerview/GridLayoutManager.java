// Stand-in for the RecyclerView library's GridLayoutManager (served only as an AAR): a vertical
// list whose items sit spanCount to a row, each row split evenly.
package com.quavirex.android.ui.view.recyclerview;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    int spanCount() {
        return spanCount;
    }
}
