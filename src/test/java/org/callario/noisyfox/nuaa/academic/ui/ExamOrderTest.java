/*
 * Checks how ExamSchedule splits an ExamInfo's comma-separated address and month-first time string
 * into campus, room, date and time range, and how ExamComparator orders a list of exams. The exam
 * helper fills only the course name, time and address.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import org.callario.noisyfox.nuaa.academic.model.ExamInfo;
import org.callario.noisyfox.nuaa.academic.model.ExamSchedule;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ExamOrderTest {

    private static ExamSchedule exam(String name, String time, String address) {
        ExamInfo info = new ExamInfo();
        info.setCourseName(name);
        info.setTime(time);
        info.setAddress(address);
        return new ExamSchedule(info);
    }

    @Test
    public void parsesPlaceAndTime() {
        // The first address part becomes the campus and the last part the room; the month-first
        // date is rewritten year-first, and the clock range is kept as it is.
        ExamSchedule e = exam("数学", "06/20/2016 14:00-16:00", "将军路,东区教学楼幢（D1）,D1-101");
        assertEquals("将军路", e.getCampus());
        assertEquals("D1-101", e.getRoomId());
        assertEquals("2016-06-20", e.getExamDate());
        assertEquals("14:00-16:00", e.getExamTime());

        // An address without a comma gives only a campus, and the room falls back to the
        // placeholder text.
        ExamSchedule plain = exam("物理", "06/21/2016 08:30-10:30", "明故宫");
        assertEquals("明故宫", plain.getCampus());
        assertEquals("未知", plain.getRoomId());
        // A year-first time is not recognised: the campus, the date and the room fall back to the
        // placeholder, and the start time becomes Long.MAX_VALUE.
        ExamSchedule unknown = exam("化学", "2016-06-21 08:30-10:30", "");
        assertEquals("未知", unknown.getCampus());
        assertEquals("未知", unknown.getExamDate());
        assertEquals(Long.MAX_VALUE, unknown.getStartTime());
    }

    @Test
    public void passedExamsGoLastEachGroupByTime() {
        ExamSchedule early = exam("早", "06/20/2016 08:00-10:00", "A,1");
        ExamSchedule noon = exam("午", "06/20/2016 12:30-14:00", "A,1");
        ExamSchedule late = exam("晚", "06/20/2016 14:00-16:00", "A,1");
        ExamSchedule passedEarly = exam("过早", "06/01/2016 08:00-10:00", "A,1");
        ExamSchedule passedLate = exam("过晚", "06/02/2016 08:00-10:00", "A,1");
        passedEarly.setExceed(true);
        passedLate.setExceed(true);
        // The shuffled list is sorted with a comparator built from a null argument. Exams not yet
        // over come first in start-time order, then the exams marked exceeded, also in start-time
        // order.
        List<ExamSchedule> exams = new ArrayList<>(Arrays.asList(passedLate, late, noon, passedEarly, early));
        Collections.sort(exams, new ExamComparator(null));
        assertEquals(Arrays.asList(early, noon, late, passedEarly, passedLate), exams);
    }
}
