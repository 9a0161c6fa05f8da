/*
 * Shows a divider when the single child of a ScrollView needs more height than the scroll view
 * has, and hides it otherwise. The check repeats on every global layout pass, since the listener
 * is never removed.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class ScrollDividerListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CostumeDialog.Builder builder;
    final ScrollView scrollView;
    final View divider;

    ScrollDividerListener(CostumeDialog.Builder builder, ScrollView scrollView, View divider) {
        this.builder = builder;
        this.scrollView = scrollView;
        this.divider = divider;
    }

    @Override
    public void onGlobalLayout() {
        // A ScrollView holds at most one child; until that child exists, the divider is left as it
        // is.
        View content = scrollView.getChildAt(0);
        if(content == null) {
            return;
        }
        int height = content.getHeight();
        // Padding counts as needed room. For example, with a 300 px view, 8 px of padding at top
        // and bottom and a 290 px child, 300 < 306, so the divider shows.
        if (scrollView.getHeight() < height + scrollView.getPaddingTop()
                + scrollView.getPaddingBottom()) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }
}
