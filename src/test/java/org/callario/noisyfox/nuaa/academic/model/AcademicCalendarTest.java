/*
 * Checks that AcademicCalendar.isInWeek widens the term from its begin and end dates out to whole
 * Monday-to-Sunday weeks, with instants given as local-time milliseconds.
 */
package org.callario.noisyfox.nuaa.academic.model;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AcademicCalendarTest {

    private static long at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(time).getTime();
    }

    @Test
    public void weeksRunFromTheFirstMondayToTheLastSunday() throws Exception {
        AcademicCalendar term = new AcademicCalendar();
        term.setBeginDate("2016-02-24"); // a Wednesday
        term.setEndDate("2016-06-30");   // a Thursday
        // The begin date is a Wednesday, so the first week opens at midnight on the Monday two
        // days earlier.
        assertTrue(term.isInWeek(at("2016-02-22 00:00:00.000")));
        assertFalse(term.isInWeek(at("2016-02-21 23:59:59.999")));
        assertTrue(term.isInWeek(at("2016-07-03 23:59:59.999")));
        assertFalse(term.isInWeek(at("2016-07-04 00:00:00.000")));

        // A day-first end date leaves even a mid-term instant outside the term.
        term.setEndDate("30/06/2016");
        assertFalse(term.isInWeek(at("2016-03-01 12:00:00.000")));
    }
}
