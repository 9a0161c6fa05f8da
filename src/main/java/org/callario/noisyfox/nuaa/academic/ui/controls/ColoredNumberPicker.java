/*
 * A NumberPicker that keeps its child views from taking focus and recolors its inner text field.
 * Each constructor blocks focus for descendants, and addView gives any EditText child one
 * color-state list as it is attached, then hands it to the parent as usual.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.callario.noisyfox.nuaa.academic.R;

public class ColoredNumberPicker extends NumberPicker {

    public ColoredNumberPicker(Context context) {
        super(context);
        initFocusability();
    }


    public ColoredNumberPicker(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        initFocusability();
    }


    public ColoredNumberPicker(Context context,
                               AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initFocusability();
    }

    /**
     * With descendants blocked, the inner EditText can never receive focus, so taps on the shown
     * value do not move focus into the field.
     */
    private void initFocusability() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            EditText et = (EditText) child;
            // Context.getColorStateList exists only from API 23 (M), so older levels fall back to
            // the Resources form; both read the same color resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                et.setTextColor(getContext().getColorStateList(R.color.primary_text_holo_light));
            else
                et.setTextColor(getResources().getColorStateList(R.color.primary_text_holo_light));
        }
        super.addView(child, index, params);
    }
}
