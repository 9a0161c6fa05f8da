/*
 * An ImageView whose height follows its drawable's aspect ratio at the width offered by the
 * parent. onMeasure replaces the height spec with an exact height and lets ImageView finish
 * measuring with it; with no drawable, both specs pass through unchanged.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScalingImageView extends ImageView {
    public ScalingImageView(Context context) {
        super(context);
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            // Takes the spec size whatever its mode, so the result depends on the width the parent
            // offers.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);

            int diw = drawable.getIntrinsicWidth();
            int dih = drawable.getIntrinsicHeight();

            // For example, a 400x200 drawable gives a ratio of 2.0, so a width of 300 yields a
            // height of 150; the int cast truncates any fraction.
            float ratio = (float) diw / dih;

            int height = (int) (width / ratio);

            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
