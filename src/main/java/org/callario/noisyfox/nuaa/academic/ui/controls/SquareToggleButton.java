/*
 * A CompoundButton that every constructor marks clickable, so a tap reaches performClick, which in
 * CompoundButton toggles the checked state.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SquareToggleButton extends CompoundButton {

    public SquareToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClickable();
    }

    public SquareToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickable();
    }

    public SquareToggleButton(Context context) {
        super(context);
        initClickable();
    }

    /**
     * Without this, a view built with no attributes need not be clickable, and taps would never
     * toggle it.
     */
    private void initClickable() {
        setClickable(true);
    }
}
