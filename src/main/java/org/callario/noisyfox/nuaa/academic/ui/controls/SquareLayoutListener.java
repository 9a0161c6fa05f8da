/*
 * Runs once after the first global layout of a SquareLayout: it sets the layout's height from the
 * measured width and then removes itself, so the relayout its own change causes does not call it
 * again.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SquareLayout layout;

    SquareLayoutListener(SquareLayout layout) {
        this.layout = layout;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // The width measured in the layout pass that has just finished.
        int width = layout.getMeasuredWidth();

        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // For example, a width of 301 gives a height of 302, while a width of 300 stays 300.
        lp.height = width + (width % 2); //高度取宽度向上补齐到偶数
        layout.setLayoutParams(lp);

        // Before API 16 (JELLY_BEAN), the remove method had the older, now-deprecated name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
