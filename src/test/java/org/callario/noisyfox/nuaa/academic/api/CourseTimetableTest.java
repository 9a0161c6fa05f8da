/*
 * Tests CourseTimetable in two parts. The first checks how courses land in cells by week, day and
 * slot, read through findCourse and isFree with zero-based indexes. The second checks how weeks
 * are counted from a term's dates, using a term built around today so that the current week is
 * known.
 */
package org.callario.noisyfox.nuaa.academic.api;

import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseTimetableTest {

    /**
     * Fields are strings: the day counts from 1, the section is the starting section, and the
     * weeks are a comma list of one-based week numbers.
     */
    static Course course(String name, String day, String section, String weeks) {
        Course c = new Course();
        c.setCourseName(name);
        c.setDayOfWeek(day);
        c.setSections(section);
        c.setStartEndWeek(weeks);
        return c;
    }

    @Test
    public void placesCoursesInTheirCellsAndWeeks() {
        CourseTimetable t = new CourseTimetable();
        Course math = course("数学", "1", "1", "1,2,3");
        Course physics = course("物理", "1", "1", "6,7");
        Course lab = course("实验", "3", "5", "2");
        t.setCourses(Arrays.asList(math, physics, lab));

        // Arguments are the zero-based week, day and slot. A slot spans two sections, so section 5
        // is slot 2 and week 2 is index 1.
        assertEquals(math, t.findCourse(0, 0, 0));
        assertEquals(physics, t.findCourse(6, 0, 0));
        assertEquals(lab, t.findCourse(1, 2, 2));
        assertFalse(t.isFree(2, 0, 0));
        // week 5 (index 4) has no class there: the nearest week's course is shown, and the slot is free
        assertTrue(t.isFree(4, 0, 0));
        // At index 4 (week 5), physics starts one week later while math ended two weeks earlier,
        // so physics wins. At index 3 (week 4), math is one week away and physics two, so math
        // wins.
        assertEquals(physics, t.findCourse(4, 0, 0));
        assertEquals(math, t.findCourse(3, 0, 0));
        assertNull(t.findCourse(0, 4, 4));
        // Math and physics both sit in day 1, slot 0, whatever their weeks.
        assertEquals(2, t.getCoursesAt(0, 0).size());
        assertFalse(t.hasWeekendCourses());

        t.setCourses(Arrays.asList(math, course("体育", "7", "9", "1")));
        // A course on day 7 makes this true, while days 1 and 3 before did not.
        assertTrue(t.hasWeekendCourses());
        assertTrue(t.isFree(0, 2, 2));
        // Null is taken as no courses rather than as an error.
        t.setCourses(null);
        assertTrue(t.getCourses().isEmpty());
    }

    @Test
    public void countsWeeksFromMondayAndFindsTheCurrentOne() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Setting the first day to Monday makes the next line pick the Wednesday of the current
        // Monday-started week, before stepping back two weeks.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        c.add(Calendar.WEEK_OF_YEAR, -2);
        AcademicCalendar term = new AcademicCalendar();
        term.setBeginDate(f.format(c.getTime()));
        // Adding 23 days to that Wednesday lands on the Friday three weeks later. The term
        // therefore spans four Monday-started weeks, and today falls in the third, index 2.
        c.add(Calendar.DAY_OF_MONTH, 7 * 3 + 2);
        term.setEndDate(f.format(c.getTime()));

        CourseTimetable t = new CourseTimetable();
        // a Wednesday begin, a Friday end three weeks later: four Monday-to-Sunday weeks
        assertEquals(2, t.computeCurrentWeek(term));
        assertEquals(4, t.getWeekCount());
        Calendar monday = Calendar.getInstance();
        // Week 0 starts on the Monday before the Wednesday begin date, not on the begin date
        // itself.
        monday.setTimeInMillis(t.getWeek(0).startMillis);
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));

        // An unparsable begin date and a null term both give -1.
        term.setBeginDate("not a date");
        assertEquals(-1, t.computeCurrentWeek(term));
        assertEquals(-1, t.computeCurrentWeek(null));
    }
}
