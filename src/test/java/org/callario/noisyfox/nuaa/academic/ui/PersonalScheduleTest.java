/*
 * Robolectric tests of the personal course schedule screen and of the home screen widget that a
 * downloaded timetable feeds. openSchedule builds a schedule activity for the logged-in user from
 * LoggedInTest and waits until its schedule holds the expected number of courses. cell and
 * cellText find the course button for a weekday and a pair of sections in the page fragment of the
 * week chosen in the week spinner. One test checks the spinner, the cells, the detail dialog and
 * the "go to today" menu. The other downloads the timetable, then drives WidgetHost until the
 * widget shows Monday's first course.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.CourseStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class PersonalScheduleTest extends LoggedInTest {
    /**
     * Generic over CourseScheduleBaseActivity so any schedule screen can be opened this way;
     * waiting on the course count keeps callers from reading cells before the load has filled
     * them.
     */
    static <T extends CourseScheduleBaseActivity> T openSchedule(Class<T> cls, UserData user, int courses) {
        T activity = Robolectric.buildActivity(cls, TestSupport.intent(cls, user)).setup().get();
        TestSupport.waitFor(() -> activity.schedule.getCourses().size() == courses);
        return activity;
    }

    /**
     * The cell of the shown week: column is the weekday from 0, row the pair of sections from 0.
     */
    static View cell(CourseScheduleBaseActivity activity, int column, int row) {
        // The spinner position is matched against the "week" argument each page fragment carries,
        // so position 3 picks the fragment built with week 3.
        int week = ((Spinner) activity.findViewById(R.id.spinner_week)).getSelectedItemPosition();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages of other weeks can be attached at the same time, so the week argument, not the
            // list order, picks the shown page; null entries in the list are skipped.
            if (f != null && f.getArguments().getInt("week") == week) {
                // Rows stand for pairs of sections from the first, so row 2 is sections 5-6. A row
                // outside 0..4 or a column outside 0..6 throws ArrayIndexOutOfBoundsException.
                View rowView = f.getView().findViewById(new int[]{R.id.schedule_row_0, R.id.schedule_row_1,
                        R.id.schedule_row_2, R.id.schedule_row_3, R.id.schedule_row_4}[row]);
                return rowView.findViewById(new int[]{R.id.schedule_column_0, R.id.schedule_column_1, R.id.schedule_column_2,
                        R.id.schedule_column_3, R.id.schedule_column_4, R.id.schedule_column_5,
                        R.id.schedule_column_6}[column]).findViewById(R.id.schedule_course_btn);
            }
        }
        // Reached only when no attached page carries the selected week; failing here is clearer
        // than returning null to the caller.
        throw new AssertionError("no page for week " + week);
    }

    static String cellText(CourseScheduleBaseActivity activity, int column, int row) {
        View cell = cell(activity, column, row);
        // An empty slot is a button that is not VISIBLE. Null then means "no course", so comparing
        // it with a course name fails with a readable message.
        return cell.getVisibility() == View.VISIBLE
                ? ((TextView) cell.findViewById(R.id.schedule_course_btn_name)).getText().toString() : null;
    }

    @Test
    public void showsTheWeekOfTheStudentsCourses() {
        // The fixture user's timetable has three courses.
        PersonalCourseScheduleActivity activity = openSchedule(PersonalCourseScheduleActivity.class, user, 3);
        Spinner weeks = activity.findViewById(R.id.spinner_week);
        // 18 entries, one per teaching week. Position 3, the fourth week, is the one selected when
        // the screen opens.
        assertEquals(18, weeks.getCount());
        assertEquals(3, weeks.getSelectedItemPosition());
        // Column 0 row 0 is the first weekday's sections 1-2; column 4 row 2 is the fifth
        // weekday's sections 5-6.
        assertEquals("高等数学", cellText(activity, 0, 0));
        assertEquals("程序设计", cellText(activity, 4, 2));
        assertEquals("注意事项", ((TextView) activity.findViewById(R.id.textView_info_title)).getText().toString());

        // A tap on a filled cell opens the detail dialog. The first row is built straight from the
        // list's adapter rather than looked up among laid-out children.
        cell(activity, 0, 0).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        ListView list = detail.findViewById(R.id.listView_courseDetail);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("上课地点：将军路校区 D1-101", ((TextView) row.findViewById(R.id.textView_room)).getText().toString());
        assertEquals("教师：李明，周次：1-16", ((TextView) row.findViewById(R.id.textView_teacher_time)).getText().toString());

        // Moving to week 0 first gives "go to today" something to change, so the wait below only
        // passes once the menu selects position 3 again.
        weeks.setSelection(0);
        TestSupport.waitFor(() -> true);
        shadowOf(activity).clickMenuItem(R.id.menu_goto_today);
        TestSupport.waitFor(() -> weeks.getSelectedItemPosition() == 3);
    }

    @Test
    public void savedTimetableFeedsTheWidget() {
        PersonalCourseScheduleActivity activity = openSchedule(PersonalCourseScheduleActivity.class, user, 3);
        // Before anything is saved, the widget service shows the prompt to download a timetable.
        WidgetHost host = new WidgetHost(activity);
        host.runStartedService();
        host.await(R.id.textView_appwidget_message, "没有保存本地课表，赶快去试试下载课表功能吧！");

        // The download menu asks for confirmation; button_ok accepts it, after which the store
        // holds the three courses and the term 2016-2017_2.
        shadowOf(activity).clickMenuItem(R.id.menu_download);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(TestSupport.toastShown("课表下载成功，该课表将被用于桌面小部件"));
        assertEquals(3, CourseStore.getInstance(activity).loadSavedCourses().size());
        assertEquals("2016-2017_2", CourseStore.getInstance(activity).loadOfflineTerm().toString());

        host.runStartedService();
        String[] days = activity.getResources().getStringArray(R.array.day_of_week);
        // toWeekdayIndex gives 1..7 (the paging test counts up to 7), so subtracting one indexes
        // the day_of_week array from 0.
        int today = AppUtils.toWeekdayIndex(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) - 1;
        // Week 4 is the same week the schedule screen selected at position 3; the title is the
        // week followed by today's weekday name.
        host.await(R.id.textView_appwidget_title, "第4周 " + days[today]);

        // back to Monday of that week with the widget's "previous day" button
        for (int i = today - 1; i >= 0; i--) {
            // One click per day back, checking each title on the way. When today is index 0, the
            // loop makes no click.
            host.click(WidgetHost.ACTION_PREV_DAY);
            host.await(R.id.textView_appwidget_title, "第4周 " + days[i]);
        }
        // The first slot of the first weekday holds the course shown in cell (0, 0) of the
        // schedule, with its room as the place.
        assertEquals("高等数学", host.text(R.id.textView_appwidget_name1));
        assertEquals("将军路校区 D1-101", host.text(R.id.textView_appwidget_place1));
    }
}
