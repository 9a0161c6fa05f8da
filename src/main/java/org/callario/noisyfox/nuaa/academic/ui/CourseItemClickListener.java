/*
 * Handles taps in a course list shown inside a dialog. The tapped row's course is read back from
 * the adapter, and only a CourseTerm closes the dialog and opens the edit screen for that course.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import org.callario.noisyfox.nuaa.academic.model.Course;
import org.callario.noisyfox.nuaa.academic.model.CourseTerm;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final CourseScheduleBaseActivity owner;
    final Dialog dialog;

    CourseItemClickListener(CourseScheduleBaseActivity owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CourseScheduleBaseActivity.CourseDetailAdapter.SortableCourse item =
                (CourseScheduleBaseActivity.CourseDetailAdapter.SortableCourse) adapterView.getAdapter().getItem(position);
        Course course = item.course;
        // Any other Course type is ignored, and the dialog stays open.
        if (course instanceof CourseTerm) {
            dialog.dismiss();
            // The request code is passed along so the owner can match the edit result when it
            // comes back.
            CourseScheduleModifyActivity.startEdit(owner, owner.userData, (CourseTerm) course,
                    CourseScheduleBaseActivity.REQ_MODIFY_CUSTOM_COURSE);
        }
    }
}
