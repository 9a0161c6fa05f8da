/*
 * Course list for one term: supplies the TitledListActivity base with CourseDetail items fetched
 * from AcademicApi for the given user and term, and fills each row with the course name as its
 * title.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.CourseDetail;
import org.callario.noisyfox.nuaa.academic.model.DataList;

/**
 * 修读课程
 */
public class CourseActivity extends TitledListActivity<CourseDetail> {

    @Override
    protected DataList<CourseDetail> fetchData(UserData userData, AcademicCalendar term) {
        return AcademicApi.getStudyCourses(userData, term);
    }

    @Override
    public void bindItem(CourseDetail course, ItemViewHolder viewHolder) {
        // The detail text is two lines, course type on the first and teacher name on the second,
        // joined by a newline.
        String detail = String.format("课程类别：%s\n任课教师：%s", course.getCourseType(), course.getTeacherName());
        viewHolder.titleView.setText(course.getCourseName());
        viewHolder.detailView.setText(detail);
    }
}
