/*
 * Builds the exam list for one academic calendar. It fetches the exams and wraps each as an
 * ExamSchedule. It keeps only those passing matchesFilter and flags exams that have already
 * started. Then it sorts them with ExamComparator and packs them into a DataList for
 * TitledListActivity. bindItem turns each entry into a title and a three-line detail text.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import java.util.ArrayList;
import java.util.Collections;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.model.ExamInfo;
import org.callario.noisyfox.nuaa.academic.model.ExamSchedule;

public class ExamScheduleActivity extends TitledListActivity<ExamSchedule> {
    @Override
    protected DataList<ExamSchedule> fetchData(UserData userData, AcademicCalendar c) {
        DataList<ExamInfo> examInfos = AcademicApi.getExams(userData, c);

        if (examInfos == null) {
            // A failed fetch yields null rather than an empty list, so the caller can tell failure
            // from "no exams".
            return null;
        }

        ArrayList<ExamInfo> exams = examInfos.getDbTable();
        ArrayList<ExamSchedule> result = new ArrayList<>();

        // Read once, so every exam in this batch is compared against the same instant.
        final long curTime = System.currentTimeMillis();

        for (ExamInfo e : exams) {
            ExamSchedule exam = new ExamSchedule(e);
            if (matchesFilter(exam, c)) {
                // An exam counts as exceeded once its start time is in the past, e.g. an exam
                // starting one minute ago is flagged.
                if (curTime > exam.getStartTime()) {
                    exam.setExceed(true);
                }
                result.add(exam);
            }
        }

        Collections.sort(result, new ExamComparator(this));

        DataList<ExamSchedule> list = new DataList<>();
        // The presized array is filled in place by toArray, keeping the sorted order for setAll.
        ExamSchedule[] examArray = new ExamSchedule[result.size()];
        result.toArray(examArray);
        list.setAll(examArray);

        return list;
    }

    /**
     * Check if match current filter settings
     *
     * @param s The ExamSchedule to be checked
     * @param c The AcademicCalendar of the ExamSchedule given
     * @return true if match
     */
    private boolean matchesFilter(ExamSchedule s, AcademicCalendar c) {
        // Drops exams whose course character equals that literal, and any exam whose start time
        // falls outside the calendar's current week.
        return !"大作业".equals(s.getCourseCharacter()) && c.isInWeek(s.getStartTime());
    }

    @Override
    public void bindItem(ExamSchedule item, ItemViewHolder holder) {
        String content = String.format("考试日期：%s\n考试时间：%s\n考试地点：%s校区，教室：%s",
                item.getExamDate(),
                item.getExamTime(),
                item.getCampus(),
                item.getRoomId());

        holder.titleView.setText(item.getCourseName());
        holder.detailView.setText(content);
        // Exams already started are drawn without color.
        holder.colorful = !item.isExceed();
    }
}
