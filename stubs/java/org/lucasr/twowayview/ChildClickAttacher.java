package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Part of the two-way view replacement: gives each attached item a click listener that reports to
 * the ItemClickSupport.
 */
class ChildClickAttacher implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {
    private final ItemClickSupport support;

    ChildClickAttacher(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        view.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        support.onChildClick(v);
    }
}
