/*
 * addTo reuses the instance kept in the view's tag, and a child tap reaches the listener with its
 * adapter position and item id unless the position is NO_POSITION.
 */
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Replacement for the two-way view library's click support: a tap on an item reports its adapter
 * position and the adapter's item id.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.twowayview_item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new ChildClickAttacher(this));
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.twowayview_item_click_support);
        return support == null ? new ItemClickSupport(view) : support;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    void onChildClick(View child) {
        int position = recyclerView.getChildAdapterPosition(child);
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClick(recyclerView, child, position, recyclerView.getAdapter().getItemId(position));
        }
    }
}
