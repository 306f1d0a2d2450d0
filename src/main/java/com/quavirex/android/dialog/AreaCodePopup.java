/*
 * Shows a scrolling list of AreaCode entries in a focusable popup, one row per entry. Tapping a
 * row passes that entry to the caller's listener and then dismisses the popup. The layout, row
 * layout, height and view ids are all looked up by name through ResourceIds, so those resources
 * must exist in the host app.
 */
package com.quavirex.android.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.quavirex.android.entity.AreaCode;
import com.quavirex.android.ui.view.adapter.base.BaseQuickAdapter;
import com.quavirex.android.ui.view.adapter.base.BaseViewHolder;
import com.quavirex.android.ui.view.recyclerview.LinearLayoutManager;
import com.quavirex.android.ui.view.recyclerview.RecyclerView;
import com.quavirex.android.util.ResourceIds;

import java.util.List;

/**
 * A drop-down list of area codes; a tap reports the code and closes the popup.
 */
public class AreaCodePopup extends PopupWindow {

    public interface OnAreaCodeSelectedListener {
        void onAreaCodeSelected(AreaCode areaCode);
    }

    public AreaCodePopup(Context context, int width, List<AreaCode> areaCodes, final OnAreaCodeSelectedListener listener) {
        // The width comes from the caller and the height from the popwindow_height dimension. The
        // final true makes the popup focusable.
        super(LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "popwindow_area"), null),
                width, context.getResources().getDimensionPixelSize(ResourceIds.getDimenId(context, "popwindow_height")), true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(ResourceIds.getViewId(context, "recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The caller's list is handed to the adapter as given.
        final BaseQuickAdapter<AreaCode, BaseViewHolder> adapter = new BaseQuickAdapter<AreaCode, BaseViewHolder>(ResourceIds.getLayoutId(context, "recycler_item_area"), areaCodes) {
            @Override
            protected void convert(BaseViewHolder helper, AreaCode item) {
                // Each row reads the code, two spaces, then the name. For code "+86" and name "X"
                // the row shows "+86  X".
                helper.setText(ResourceIds.getViewId(helper.itemView.getContext(), "tvArea"), item.getCode() + "  " + item.getName());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The listener hears of the choice before the popup closes. It must not be null,
                // as it is called without a check.
                listener.onAreaCodeSelected(adapter.getItem(position));
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
