/*
 * The layout manager is built only when the view comes from XML: the named class, prefixed with
 * this package when the name has no dot, is created through its (Context, AttributeSet)
 * constructor, and any failure becomes an IllegalStateException.
 */
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import org.lucasr.twowayview.R;

import java.lang.reflect.Constructor;

/**
 * Replacement for the two-way view library's list: a RecyclerView whose layout manager is named
 * by the twowayview_layoutManager attribute and built from the same attributes.
 */
public class TwoWayView extends RecyclerView {
    private static final String PACKAGE = TwoWayView.class.getPackage().getName() + ".";

    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.twowayview_TwoWayView, defStyle, 0);
        String name = a.getString(R.styleable.twowayview_TwoWayView_twowayview_layoutManager);
        a.recycle();
        if (name != null) {
            setLayoutManager(createLayoutManager(context, attrs, name.contains(".") ? name : PACKAGE + name));
        }
    }

    private static LayoutManager createLayoutManager(Context context, AttributeSet attrs, String className) {
        try {
            Constructor<? extends LayoutManager> constructor = Class.forName(className)
                    .asSubclass(LayoutManager.class).getConstructor(Context.class, AttributeSet.class);
            return constructor.newInstance(context, attrs);
        } catch (Exception e) {
            throw new IllegalStateException("Could not create layout manager " + className, e);
        }
    }
}
