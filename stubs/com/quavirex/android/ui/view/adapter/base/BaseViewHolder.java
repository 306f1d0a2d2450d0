// Stand-in for the quick adapter library's BaseViewHolder (served only as an AAR): setters on the
// row's child views by id, and child views whose clicks go to the adapter's item-child listener.
package com.quavirex.android.ui.view.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirex.android.ui.view.recyclerview.RecyclerView;

/**
 * Offers only a few setters; the library's holder has many more, such as setGone and
 * setBackgroundColor, and records the child ids it listens to.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    private <V extends View> V find(int viewId) {
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = find(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = find(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = find(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setEnabled(int viewId, boolean enabled) {
        find(viewId).setEnabled(enabled);
        return this;
    }

    /**
     * VISIBLE or INVISIBLE (the view keeps its space).
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        find(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * A click on the child view reports (adapter, view, position) to the adapter's item-child
     * listener; a disabled view reports nothing.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = find(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (adapter == null || position < 0 || !v.isEnabled()) {
                        return;
                    }
                    BaseQuickAdapter.OnItemChildClickListener listener =
                            adapter.getOnItemChildClickListener();
                    if (listener != null) {
                        listener.onItemChildClick(adapter, v, position);
                    }
                }
            });
        }
        return this;
    }
}
