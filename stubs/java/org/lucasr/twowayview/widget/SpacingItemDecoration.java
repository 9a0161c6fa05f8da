/*
 * Reads both spacings once, in pixels, and gives every item the same offsets on all four sides; an
 * odd spacing of 5 puts 2 before the item and 3 after it.
 */
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import org.lucasr.twowayview.R;

/**
 * Replacement for the two-way view library's spacing: android:horizontalSpacing and
 * verticalSpacing, split evenly around each item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public SpacingItemDecoration(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpacingItemDecoration(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.twowayview_SpacingItemDecoration, defStyle, 0);
        horizontalSpacing = a.getDimensionPixelOffset(R.styleable.twowayview_SpacingItemDecoration_android_horizontalSpacing, 0);
        verticalSpacing = a.getDimensionPixelOffset(R.styleable.twowayview_SpacingItemDecoration_android_verticalSpacing, 0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing - horizontalSpacing / 2,
                verticalSpacing - verticalSpacing / 2);
    }
}
