/*
 * Scrolls the activity's scroll view all the way to the bottom when run, using fullScroll with
 * FOCUS_DOWN.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final CourseScheduleModifyActivity activity;

    ScrollToBottomRunnable(CourseScheduleModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
