/*
 * Fades a view out as soon as a touch starts, first clearing any running animation so the fade
 * always starts from its beginning.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

/**
 * A touch on the info card fades it out at once.
 */
class TouchFadeListener implements View.OnTouchListener {
    final PersonalCourseScheduleActivity activity;
    final View view;
    final Animation fadeOut;

    TouchFadeListener(PersonalCourseScheduleActivity activity, View view, Animation fadeOut) {
        this.activity = activity;
        this.view = view;
        this.fadeOut = fadeOut;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.clearAnimation();
            view.startAnimation(fadeOut);
        }
        // Every event is consumed, not just ACTION_DOWN, so the rest of the gesture is not passed
        // on.
        return true;
    }
}
