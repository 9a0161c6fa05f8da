/*
 * Click handler that forwards every click, whatever view was clicked, to the activity's
 * addTimeRow.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;

class AddTimeRowListener implements View.OnClickListener {
    final CourseScheduleModifyActivity activity;

    AddTimeRowListener(CourseScheduleModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addTimeRow();
    }
}
