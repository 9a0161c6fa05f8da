/*
 * Lays out every item in a single pass. Each item goes to the first free block of colSpan x
 * rowSpan cells, scanning rows from top to bottom and columns from left to right, and is sized to
 * whole cells of width / numColumns pixels. Taken cells are marked in a grid with twice as many
 * rows as there are items. The height found in that pass bounds scrollVerticallyBy, which shifts
 * all children and stores the offset that the next layout subtracts. colSpan is clipped to
 * numColumns but rowSpan is not, so a span taller than that grid throws.
 */
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.lucasr.twowayview.R;

/**
 * Replacement for the two-way view library's spannable grid: square cells, twowayview_numColumns
 * to a row, each item taking colSpan x rowSpan cells at the first free place in reading order.
 * It scrolls vertically.
 */
public class SpannableGridLayoutManager extends RecyclerView.LayoutManager {
    private static final int DEFAULT_COLUMNS = 3;
    private final int numColumns;
    private int scrollOffset = 0;
    private int contentHeight = 0;

    public SpannableGridLayoutManager(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.twowayview_GridLayoutManager);
        numColumns = Math.max(1, a.getInt(R.styleable.twowayview_GridLayoutManager_twowayview_numColumns, DEFAULT_COLUMNS));
        a.recycle();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        int cell = width / numColumns;
        int itemCount = state.getItemCount();
        // occupied[row][column], grown as rows are needed
        boolean[][] occupied = new boolean[Math.max(1, itemCount * 2)][numColumns];
        int rows = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int colSpan = Math.min(Math.max(1, lp.colSpan), numColumns);
            int rowSpan = Math.max(1, lp.rowSpan);
            int[] place = findPlace(occupied, colSpan, rowSpan);
            for (int r = place[0]; r < place[0] + rowSpan; r++) {
                for (int c = place[1]; c < place[1] + colSpan; c++) {
                    occupied[r][c] = true;
                }
            }
            rows = Math.max(rows, place[0] + rowSpan);

            measureChildWithMargins(child, width - colSpan * cell, getHeight() - rowSpan * cell);
            int left = getPaddingLeft() + place[1] * cell;
            int top = getPaddingTop() + place[0] * cell - scrollOffset;
            layoutDecoratedWithMargins(child, left, top, left + colSpan * cell, top + rowSpan * cell);
        }
        contentHeight = rows * cell + getPaddingTop() + getPaddingBottom();
    }

    private int[] findPlace(boolean[][] occupied, int colSpan, int rowSpan) {
        for (int r = 0; r + rowSpan <= occupied.length; r++) {
            for (int c = 0; c + colSpan <= numColumns; c++) {
                if (isFree(occupied, r, c, colSpan, rowSpan)) {
                    return new int[]{r, c};
                }
            }
        }
        throw new IllegalStateException("grid too small");
    }

    private static boolean isFree(boolean[][] occupied, int row, int column, int colSpan, int rowSpan) {
        for (int r = row; r < row + rowSpan; r++) {
            for (int c = column; c < column + colSpan; c++) {
                if (occupied[r][c]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(max, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    /**
     * The cells an item takes: colSpan columns and rowSpan rows.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int colSpan = 1;
        public int rowSpan = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.twowayview_SpannableGridViewChild);
            colSpan = a.getInt(R.styleable.twowayview_SpannableGridViewChild_twowayview_colSpan, 1);
            rowSpan = a.getInt(R.styleable.twowayview_SpannableGridViewChild_twowayview_rowSpan, 1);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                colSpan = ((LayoutParams) source).colSpan;
                rowSpan = ((LayoutParams) source).rowSpan;
            }
        }
    }
}
