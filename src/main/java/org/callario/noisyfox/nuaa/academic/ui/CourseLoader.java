/*
 * Task that loads one term's course list for a schedule activity. onStart shows the loading state,
 * empties the schedule and applies the chosen term. load asks the owner for that user's courses in
 * that term. A result clears the loading state and hands the list to onDataLoaded, while no result
 * shows a failure toast.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.Toast;

import java.util.List;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.callario.noisyfox.nuaa.academic.ui.task.NoParamLoadTask;

class CourseLoader extends NoParamLoadTask<List<Course>> {
    final CourseScheduleBaseActivity owner;

    CourseLoader(CourseScheduleBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    protected void onResult(List<Course> result) {
        onQueryCompleted(result);
    }

    @Override
    protected List<Course> load(AcademicCalendar term, UserData user) {
        return queryCourses(term, user);
    }

    protected List<Course> queryCourses(AcademicCalendar term, UserData user) {
        // owner.loadSchedules takes the user before the term, the reverse of this method's order.
        return owner.loadSchedules(user, term);
    }

    protected void onQueryCompleted(List<Course> data) {
        owner.setLoading(false);
        owner.onDataLoaded(data);
    }

    @Override
    protected void onNoResult() {
        Toast.makeText(owner, "数据查询失败，请稍后再试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart(AcademicCalendar c) {
        owner.setLoading(true);
        // Emptying the schedule first keeps the previous term's courses from showing while the new
        // ones load.
        owner.schedule.setCourses(null);
        owner.applyTerm(c);
    }

    @Override
    protected void onPreExecute() {
        owner.setLoading(false);
    }
}
