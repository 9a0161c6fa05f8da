/*
 * Orders exam schedules so that exams not yet exceeded come first, each group sorted by start
 * time.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import java.util.Comparator;

import org.callario.noisyfox.nuaa.academic.model.ExamSchedule;

class ExamComparator implements Comparator<ExamSchedule> {
    final ExamScheduleActivity activity;

    ExamComparator(ExamScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ExamSchedule lhs, ExamSchedule rhs) {
        return compareExams(lhs, rhs);
    }

    public int compareExams(ExamSchedule lhs, ExamSchedule rhs) {
        boolean lhsExceed = lhs.isExceed();
        boolean rhsExceed = rhs.isExceed();

        // Example: lhs not exceeded and rhs exceeded returns -1, so lhs sorts first.
        if (lhsExceed != rhsExceed) {
            //如果一个超时而另一个没有，则超时的排后面
            return lhsExceed ? 1 : -1;
        }
        else {
            //都没有超时或都超时，根据考试时间排序
            long ltime = lhs.getStartTime();
            long rtime = rhs.getStartTime();
            // An explicit three-way comparison avoids casting a long difference to int, which
            // could overflow and flip the sign.
            return ltime < rtime ? -1 : (ltime == rtime ? 0 : 1);
        }
    }
}
