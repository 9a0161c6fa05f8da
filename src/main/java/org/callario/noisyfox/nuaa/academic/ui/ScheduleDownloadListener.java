/*
 * Dialog button handler that stores the courses shown in the schedule as offline data for the
 * application's current term and shows a success toast. When no current term is set, nothing is
 * saved and a failure toast is shown instead. It returns true in both cases.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.api.CourseStore;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

class ScheduleDownloadListener implements CostumeDialog.OnButtonClickListener {
    final CourseScheduleBaseActivity owner;

    ScheduleDownloadListener(CourseScheduleBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onClick(DialogInterface dialog, int which) {
        MyApplication app = MyApplication.getInstance();
        AcademicCalendar term = app.getCurrentTerm();
        if (term != null) {
            // The term comes from MyApplication, while the courses come from the owner's schedule
            // view.
            CourseStore.getInstance(owner).saveOfflineData(term, owner.schedule.getCourses());
            Toast.makeText(owner, "课表下载成功，该课表将被用于桌面小部件", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(owner, "课表下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
