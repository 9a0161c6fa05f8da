/*
 * Tests CourseStore on a fresh instance per test. Custom courses are saved, found by their term,
 * updated and deleted. The offline timetable keeps only the term and courses saved last.
 */
package org.callario.noisyfox.nuaa.academic.api;

import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.callario.noisyfox.nuaa.academic.model.CourseTerm;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseStoreTest {
    private CourseStore store;

    @Before
    public void setUp() {
        TestSupport.reset();
        // TestSupport.reset clears CourseStore's singleton field, so getInstance builds a new
        // instance here.
        store = CourseStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Every term built here has the same dates and differs only in year and term. The offline test
     * uses the end date to check that the whole calendar was kept.
     */
    private static AcademicCalendar term(String year, String term) {
        AcademicCalendar c = new AcademicCalendar();
        c.setAcademicYear(year);
        c.setAcademicTerm(term);
        c.setBeginDate("2016-02-22");
        c.setEndDate("2016-06-26");
        return c;
    }

    @Test
    public void customCoursesAreKeptPerTerm() {
        AcademicCalendar spring = term("2015-2016", "2");
        CourseTerm c = new CourseTerm();
        c.setYear("2015-2016");
        c.setTerm("2");
        c.setCourseName("英语角");
        c.setDayOfWeek("3");
        c.setSections("5");
        c.setStartEndWeek("1,2");
        // The first save of a new course returns false; saving the loaded copy later returns true,
        // when it replaces the stored course.
        assertFalse(store.saveCustomCourse(c));

        List<CourseTerm> loaded = store.loadCustomCourses(spring);
        assertEquals(1, loaded.size());
        // The same year with term 1 finds nothing, so custom courses are filtered by both year and
        // term.
        assertTrue(store.loadCustomCourses(term("2015-2016", "1")).isEmpty());
        CourseTerm saved = loaded.get(0);
        assertEquals("1,2", saved.getStartEndWeek());

        saved.setCourseName("英语沙龙");
        assertTrue(store.saveCustomCourse(saved));
        assertEquals("英语沙龙", store.loadCustomCourses(spring).get(0).getCourseName());
        store.deleteCustomCourse(saved);
        assertTrue(store.loadCustomCourses(spring).isEmpty());
    }

    @Test
    public void offlineTimetableReplacesTheLastOne() {
        assertNull(store.loadOfflineTerm());
        store.saveOfflineData(term("2015-2016", "1"), Arrays.asList(CourseTimetableTest.course("数学", "1", "1", "1")));
        store.saveOfflineData(term("2015-2016", "2"), Arrays.asList(CourseTimetableTest.course("物理", "2", "3", "2,3"),
                CourseTimetableTest.course("化学", "4", "5", "5")));

        // The second saveOfflineData replaced the first: only its two courses remain, in the order
        // given, and the offline term is 2015-2016_2 with its end date.
        List<Course> saved = store.loadSavedCourses();
        assertEquals(2, saved.size());
        assertEquals("物理", saved.get(0).getCourseName());
        assertEquals("2,3", saved.get(0).getStartEndWeek());
        AcademicCalendar offline = store.loadOfflineTerm();
        assertEquals("2015-2016_2", offline.toString());
        assertEquals("2016-06-26", offline.getEndDate());
    }
}
