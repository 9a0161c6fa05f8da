/*
 * Checks the timetable search in OtherCourseScheduleActivity. The screen opens on the logged-in
 * student's class, can switch to a teacher search, and remembers the last query the next time it
 * opens. It also checks that this screen hides and refuses the custom-course menu entry offered by
 * the personal timetable.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.EditText;
import android.widget.Spinner;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherScheduleTest extends LoggedInTest {
    @Test
    public void searchesByClassThenTeacherAndRemembersTheQuery() {
        // The class search loads four courses, some of them on the weekend.
        OtherCourseScheduleActivity activity = PersonalScheduleTest.openSchedule(OtherCourseScheduleActivity.class, user, 4);
        EditText keyword = activity.findViewById(R.id.editText_keyword);
        assertEquals("1614101", keyword.getText().toString());
        assertTrue(activity.schedule.hasWeekendCourses());
        assertEquals("体育", PersonalScheduleTest.cellText(activity, 5, 0));

        ((Spinner) activity.findViewById(R.id.spinner_type)).setSelection(2);
        keyword.setText("李明");
        activity.findViewById(R.id.btn_accept).performClick();
        TestSupport.waitFor(() -> activity.getTitle().toString().equals("教师课表")
                && activity.schedule.getCourses().size() == 2);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.expand_content_view).getVisibility());
        assertEquals("高等数学", PersonalScheduleTest.cellText(activity, 1, 3));

        // A fresh screen opens with the teacher keyword and its two courses, so the search type is
        // kept along with the text.
        OtherCourseScheduleActivity again = PersonalScheduleTest.openSchedule(OtherCourseScheduleActivity.class, user, 2);
        assertEquals("李明", ((EditText) again.findViewById(R.id.editText_keyword)).getText().toString());
    }

    @Test
    public void refusesCustomCourses() {
        OtherCourseScheduleActivity activity = PersonalScheduleTest.openSchedule(OtherCourseScheduleActivity.class, user, 4);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_add_custom).isVisible());
        // Selecting the hidden item directly still reaches onOptionsItemSelected, which answers
        // with a toast.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_custom));
        assertTrue(TestSupport.toastShown("只有个人课表才能增加自定义课程！"));
    }
}
