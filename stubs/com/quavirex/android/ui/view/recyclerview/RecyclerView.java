// Stand-in for the RecyclerView library (served only as an AAR): a small list view group holding a
// scroll view with one child view per adapter item, laid out by its layout manager, made and bound
// again whenever the adapter reports a change. There is no recycling.
package com.quavirex.android.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private List<ViewHolder> holders = new ArrayList<>();
    private FrameLayout scroller;
    private LinearLayout content;
    private boolean vertical;
    /**
     * Applied at the next layout: a position to bring into view, or the edge the list starts at.
     */
    private int pendingPosition = -1;
    private boolean pendingEdge;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        layoutChanged(true);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders = new ArrayList<>();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        layoutChanged(true);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    /**
     * Called for a new layout manager or adapter (rebind) and for a new direction (placement
     * only).
     */
    void layoutChanged(boolean rebind) {
        if (layoutManager == null) {
            return;
        }
        boolean wantVertical = ((LinearLayoutManager) layoutManager).orientation
                == LinearLayoutManager.VERTICAL;
        if (scroller == null || vertical != wantVertical) {
            if (scroller != null) {
                removeView(scroller);
            }
            vertical = wantVertical;
            if (vertical) {
                ScrollView scrollView = new ScrollView(getContext());
                scrollView.setFillViewport(true);
                scroller = scrollView;
            } else {
                HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
                scrollView.setFillViewport(true);
                scroller = scrollView;
            }
            content = new LinearLayout(getContext());
            content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            scroller.addView(content, new FrameLayout.LayoutParams(
                    vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                    vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
            addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        pendingEdge = true;
        if (rebind) {
            refresh();
        } else {
            place();
        }
        requestLayout();
    }

    /**
     * Makes a holder for each position (keeping the one already there when its view type is the
     * same), binds every item and places the views.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @SuppressWarnings("unchecked")
    void refresh() {
        if (content == null) {
            return;
        }
        int count = adapter == null ? 0 : adapter.getItemCount();
        List<ViewHolder> next = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.itemViewType != type) {
                holder = adapter.onCreateViewHolder(content, type);
                holder.itemViewType = type;
            }
            next.add(holder);
        }
        for (ViewHolder old : holders) {
            old.position = -1;
        }
        holders = next;
        for (int i = 0; i < count; i++) {
            holders.get(i).position = i;
        }
        for (int i = 0; i < count; i++) {
            adapter.onBindViewHolder(holders.get(i), i);
        }
        place();
    }

    /**
     * Puts the item views into the content in layout order: reversed for a reverse layout, packed
     * to the end for a reverse layout or stack from end, and in rows of spanCount for a grid (an
     * item the adapter marks full span takes a row of its own).
     */
    private void place() {
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        boolean toEnd = lm.reverseLayout || lm.stackFromEnd;
        content.setGravity(toEnd ? (vertical ? Gravity.BOTTOM : Gravity.END)
                : (vertical ? Gravity.TOP : Gravity.START));
        List<ViewHolder> order = new ArrayList<>(holders);
        if (lm.reverseLayout) {
            Collections.reverse(order);
        }
        int span = lm.spanCount();
        List<GridRow> pool = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GridRow) {
                pool.add((GridRow) content.getChildAt(i));
            }
        }
        List<View> top = new ArrayList<>();
        List<GridRow> rows = new ArrayList<>();
        GridRow row = null;
        for (ViewHolder holder : order) {
            if (span <= 1 || adapter.isFullSpan(holder.position)) {
                top.add(holder.itemView);
                row = null;
                continue;
            }
            if (row == null || row.cells.size() == span) {
                row = rows.size() < pool.size() ? pool.get(rows.size()) : new GridRow(getContext());
                row.cells.clear();
                row.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                row.setWeightSum(span);
                row.setLayoutParams(new LinearLayout.LayoutParams(
                        vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                        vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
                rows.add(row);
                top.add(row);
            }
            View cell = holder.itemView;
            ViewGroup.LayoutParams old = cell.getLayoutParams();
            LinearLayout.LayoutParams lp;
            if (old instanceof MarginLayoutParams) {
                lp = new LinearLayout.LayoutParams((MarginLayoutParams) old);
            } else if (old != null) {
                lp = new LinearLayout.LayoutParams(old);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
            }
            if (vertical) {
                lp.width = 0;
            } else {
                lp.height = 0;
            }
            lp.weight = 1;
            cell.setLayoutParams(lp);
            row.cells.add(cell);
        }
        arrange(content, top);
        for (GridRow r : rows) {
            arrange(r, r.cells);
        }
    }

    /**
     * Leaves the parent alone when it already holds exactly these views in this order.
     */
    private static void arrange(ViewGroup parent, List<View> views) {
        boolean same = parent.getChildCount() == views.size();
        for (int i = 0; same && i < views.size(); i++) {
            same = parent.getChildAt(i) == views.get(i);
        }
        if (same) {
            return;
        }
        parent.removeAllViews();
        for (View view : views) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view);
        }
    }

    View viewAt(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    void requestScrollTo(int position) {
        pendingPosition = position;
        requestLayout();
    }

    /**
     * The lowest (first) or highest (last) adapter position whose view overlaps the viewport, or
     * -1 when none does (also before the first layout).
     */
    int findVisiblePosition(boolean first) {
        if (scroller == null) {
            return -1;
        }
        int from = scrollOffset();
        int to = from + (vertical ? scroller.getHeight() : scroller.getWidth());
        int n = holders.size();
        for (int k = 0; k < n; k++) {
            int i = first ? k : n - 1 - k;
            View view = holders.get(i).itemView;
            if (view.getParent() == null || view.getVisibility() == GONE) {
                continue;
            }
            int[] extent = extent(view);
            if (extent[1] > from && extent[0] < to) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Start and end of an item view along the scroll axis, in content coordinates.
     */
    private int[] extent(View view) {
        int start = vertical ? view.getTop() : view.getLeft();
        if (view.getParent() instanceof GridRow) {
            View row = (View) view.getParent();
            start += vertical ? row.getTop() : row.getLeft();
        }
        return new int[]{start, start + (vertical ? view.getHeight() : view.getWidth())};
    }

    private int scrollOffset() {
        return vertical ? scroller.getScrollY() : scroller.getScrollX();
    }

    private void scrollAxis(int offset) {
        if (vertical) {
            scroller.scrollTo(0, offset);
        } else {
            scroller.scrollTo(offset, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (scroller == null) {
            return;
        }
        int viewport = vertical ? scroller.getHeight() : scroller.getWidth();
        if (pendingPosition >= 0 && pendingPosition < holders.size()) {
            int[] extent = extent(holders.get(pendingPosition).itemView);
            int from = scrollOffset();
            if (extent[0] < from) {
                scrollAxis(extent[0]);
            } else if (extent[1] > from + viewport) {
                scrollAxis(extent[1] - viewport);
            }
            pendingEdge = false;
        } else if (pendingEdge) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            int length = vertical ? content.getHeight() : content.getWidth();
            scrollAxis(lm.reverseLayout || lm.stackFromEnd ? Math.max(0, length - viewport) : 0);
            pendingEdge = false;
        }
        pendingPosition = -1;
    }

    private static class GridRow extends LinearLayout {
        final List<View> cells = new ArrayList<>();

        GridRow(Context context) {
            super(context);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * In a grid, whether the item takes a whole row.
         */
        protected boolean isFullSpan(int position) {
            return false;
        }

        /**
         * The rows are made at once, and bound again at the next pass, after the caller's other
         * changes, as the library binds them.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                recyclerView.refresh();
                recyclerView.removeCallbacks(recyclerView.refresher);
                recyclerView.post(recyclerView.refresher);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;
        private int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * The position bound last, or -1 once the holder has left the list.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        LayoutManager() {
        }

        public View findViewByPosition(int position) {
            return recyclerView == null ? null : recyclerView.viewAt(position);
        }

        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                recyclerView.requestScrollTo(position);
            }
        }
    }
}
