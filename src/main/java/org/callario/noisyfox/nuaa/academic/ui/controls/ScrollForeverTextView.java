/*
 * A TextView that always reports itself as focused, even when it does not hold focus.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollForeverTextView extends TextView {
    public ScrollForeverTextView(Context context) {
        super(context);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView keeps a marquee running only while it sees itself as focused or selected, so always
     * answering true keeps marquee text scrolling without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
