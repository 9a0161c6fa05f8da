/*
 * A FrameLayout that sets its height from its width after layout. Each constructor registers a
 * SquareLayoutListener, which waits for the first global layout, sets the layout's height from its
 * measured width and then unregisters itself.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 创建一个高度始终与宽度保持一致的Layout
 */
public class SquareLayout extends FrameLayout {
    public SquareLayout(Context context) {
        super(context);
        initLayoutListener();
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutListener();
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutListener();
    }

    /**
     * The listener runs once, so a later change in width does not resize the height again.
     */
    private void initLayoutListener() {

        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new SquareLayoutListener(this));
    }
}
