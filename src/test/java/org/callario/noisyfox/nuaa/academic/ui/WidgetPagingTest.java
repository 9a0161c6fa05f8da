/*
 * Tests the widget's paging with a timetable saved straight through CourseStore rather than
 * downloaded. The timetable has five courses on each of the seven days in every week 1-18, named
 * 课<day>-<section>. setUp starts the widget service and waits for today's title in week 4. One
 * test pages within a day, three slots at a time; the other steps past the end of the week and
 * back.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.api.CourseStore;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class WidgetPagingTest {
    private WidgetHost host;
    /**
     * Weekday names indexed from 0.
     */
    private String[] days;
    /**
     * Weekday index 1..7, so days[today - 1] is today's name.
     */
    private int today;

    /**
     * Five courses every day of every week, one a pair of sections, saved as the offline timetable.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loadOnlineConfig();
        List<Course> courses = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            // Sections 1, 3, 5, 7 and 9, each course holding the pair that starts there; section 5
            // shows as "5-6", and the course for day 3 there is named 课3-5.
            for (int section = 1; section <= 9; section += 2) {
                Course c = new Course();
                c.setCourseName("课" + day + "-" + section);
                c.setDayOfWeek(String.valueOf(day));
                c.setSections(String.valueOf(section));
                // Listing all 18 weeks gives every day five courses, whatever weekday the test
                // runs on.
                c.setStartEndWeek("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18");
                courses.add(c);
            }
        }
        host = new WidgetHost(RuntimeEnvironment.getApplication());
        // Saving under the app's current term makes this the timetable the widget service reads.
        CourseStore.getInstance(RuntimeEnvironment.getApplication()).saveOfflineData(MyApplication.getInstance().getCurrentTerm(), courses);
        days = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.day_of_week);
        today = AppUtils.toWeekdayIndex(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        host.runStartedService();
        host.await(R.id.textView_appwidget_title, "第4周 " + days[today - 1]);
    }

    @Test
    public void pagesThroughTheDayThreeAtATime() {
        // The first page shows slots 1-2 to 5-6, the third one being today's section-5 course;
        // only "page down" is offered.
        assertEquals("1-2", host.text(R.id.textView_appwidget_number1));
        assertEquals("课" + today + "-5", host.text(R.id.textView_appwidget_name3));
        assertFalse(host.visible(R.id.btn_appwidget_pageUp));
        assertTrue(host.visible(R.id.btn_appwidget_pageDown));

        host.click(WidgetHost.ACTION_NEXT_PAGE);
        // the last page is filled from the end: sections 5-6 to 9-10
        host.await(R.id.textView_appwidget_number1, "5-6");
        // Five courses at three per page make two pages. The second shows the third to fifth
        // courses rather than two courses and an empty slot.
        assertEquals("9-10", host.text(R.id.textView_appwidget_number3));
        assertTrue(host.visible(R.id.btn_appwidget_pageUp));
        assertFalse(host.visible(R.id.btn_appwidget_pageDown));

        // A further "next" on the last page, then "previous", returns to 1-2 only if that extra
        // "next" stayed on the last page.
        host.click(WidgetHost.ACTION_NEXT_PAGE);
        host.click(WidgetHost.ACTION_PREV_PAGE);
        host.await(R.id.textView_appwidget_number1, "1-2");
    }

    @Test
    public void daysWrapIntoTheNextAndPreviousWeek() {
        // Makes 8 - today clicks. For example, today 5 takes three: to 6, to 7, then to day 1 of
        // week 5.
        for (int day = today; day <= 7; day++) {
            host.click(WidgetHost.ACTION_NEXT_DAY);
        }
        host.await(R.id.textView_appwidget_title, "第5周 周一");
        // The first course of day 1 in week 5 is 课1-1.
        assertEquals("课1-1", host.text(R.id.textView_appwidget_name1));
        host.click(WidgetHost.ACTION_PREV_DAY);
        // One day back from the first day of week 5 crosses into week 4's last day.
        host.await(R.id.textView_appwidget_title, "第4周 周日");
    }
}
