/*
 * A TwoWayView that always attaches a SpacingItemDecoration built from the same context,
 * attributes and default style that its constructor received, so the grid and its spacing are
 * configured from one set of attributes.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

import org.lucasr.twowayview.widget.SpacingItemDecoration;
import org.lucasr.twowayview.widget.TwoWayView;

public class MainGridView extends TwoWayView {
    private SpacingItemDecoration decoration;

    public MainGridView(Context context) {
        super(context);

        // The code-only constructor has no attribute set, so null is passed to the decoration.
        decoration = new SpacingItemDecoration(context, null);
        addItemDecoration(decoration);
    }

    public MainGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        decoration = new SpacingItemDecoration(context, attrs);
        addItemDecoration(decoration);
    }

    public MainGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        decoration = new SpacingItemDecoration(context, attrs, defStyle);
        addItemDecoration(decoration);
    }
}
