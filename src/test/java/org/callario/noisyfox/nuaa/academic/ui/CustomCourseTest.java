/*
 * Drives the add, edit and delete flow of a custom course through CourseScheduleModifyActivity,
 * starting from the personal timetable. After each step the test checks what CourseStore holds for
 * the current term. Each step opens the modify screen from an intent started by the previous
 * screen, fills its dialogs and saves through the menu, so every later step depends on the course
 * the earlier step saved.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.api.CourseStore;
import org.callario.noisyfox.nuaa.academic.model.CourseTerm;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomCourseTest extends LoggedInTest {
    /**
     * Reads back the custom courses that CourseStore keeps for the application's current term, so
     * a save made under another term would not appear here.
     */
    private List<CourseTerm> saved(Activity activity) {
        return CourseStore.getInstance(activity).loadCustomCourses(MyApplication.getInstance().getCurrentTerm());
    }

    private static CourseScheduleModifyActivity open(Intent intent) {
        CourseScheduleModifyActivity activity = Robolectric.buildActivity(CourseScheduleModifyActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> true);
        return activity;
    }

    @Test
    public void addEditAndDeleteACustomCourse() {
        // The personal timetable opens expecting 3 courses from the test data; after the save it
        // must show 4.
        PersonalCourseScheduleActivity schedule = PersonalScheduleTest.openSchedule(PersonalCourseScheduleActivity.class, user, 3);
        shadowOf(schedule).clickMenuItem(R.id.menu_add_custom);
        Intent addIntent = shadowOf(schedule).getNextStartedActivity();
        CourseScheduleModifyActivity add = open(addIntent);

        // Saving before any field is filled leaves an error on the course-name field.
        shadowOf(add).clickMenuItem(R.id.menu_save_custom);
        EditText name = add.findViewById(R.id.editText_courseName);
        assertEquals("课程名称不能为空！", name.getError().toString());

        name.setText("英语角");
        ((EditText) add.findViewById(R.id.editText_teacher)).setText("吴芳");
        add.findViewById(R.id.textView_time).performClick();
        // getLatestDialog returns the dialog that the time view just opened; the day picker's
        // value 2 later comes back as day of week "2" in the store.
        Dialog time = ShadowDialog.getLatestDialog();
        ((NumberPicker) time.findViewById(R.id.numberPicker_day)).setValue(2);
        ((NumberPicker) time.findViewById(R.id.numberPicker_number)).setValue(3);
        time.findViewById(R.id.button_ok).performClick();
        add.findViewById(R.id.textView_place).performClick();
        Dialog place = ShadowDialog.getLatestDialog();
        ((EditText) place.findViewById(R.id.editText_room)).setText("D1-301");
        place.findViewById(R.id.button_ok).performClick();
        // The place label combines the campus the dialog left selected with the room that was
        // typed.
        assertEquals("明故宫校区 D1-301", ((TextView) add.findViewById(R.id.textView_place)).getText().toString());
        // 单周 selects the odd weeks, and stays ticked when the dialog reopens
        add.findViewById(R.id.textView_weeks).performClick();
        Dialog weeks = ShadowDialog.getLatestDialog();
        ((CheckBox) weeks.findViewById(R.id.checkBox_odd)).setChecked(true);
        weeks.findViewById(R.id.button_ok).performClick();
        // Ticking the odd box yields weeks 1 to 17 in steps of two as a comma list, and this exact
        // string is saved as startEndWeek.
        assertEquals("1,3,5,7,9,11,13,15,17", ((TextView) add.findViewById(R.id.textView_weeks)).getText().toString());
        // Reopening the dialog must restore the odd box from that list and leave the even box
        // clear; cancel then keeps the list unchanged.
        add.findViewById(R.id.textView_weeks).performClick();
        weeks = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) weeks.findViewById(R.id.checkBox_odd)).isChecked());
        assertFalse(((CheckBox) weeks.findViewById(R.id.checkBox_even)).isChecked());
        weeks.findViewById(R.id.button_cancel).performClick();
        // With a name filled in, saving finishes the activity and reports RESULT_SAVED to the
        // caller.
        shadowOf(add).clickMenuItem(R.id.menu_save_custom);
        assertTrue(add.isFinishing());
        assertEquals(CourseScheduleModifyActivity.RESULT_SAVED, shadowOf(add).getResultCode());

        List<CourseTerm> courses = saved(add);
        assertEquals(1, courses.size());
        assertEquals("2", courses.get(0).getDayOfWeek());
        assertEquals("7", courses.get(0).getSections());
        assertEquals("1,3,5,7,9,11,13,15,17", courses.get(0).getStartEndWeek());

        // the timetable shows it in week 1; a tap in its detail dialog opens it for editing
        shadowOf(schedule).receiveResult(addIntent, CourseScheduleModifyActivity.RESULT_SAVED, null);
        // The timetable reloads after it receives RESULT_SAVED; the count rising from 3 to 4 shows
        // that the new course joined the loaded ones.
        TestSupport.waitFor(() -> schedule.schedule.getCourses().size() == 4);
        schedule.showCourseDetail(1, 3);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_courseDetail);
        shadowOf(list).performItemClick(0);
        CourseScheduleModifyActivity edit = open(shadowOf(schedule).getNextStartedActivity());
        assertEquals("英语角", ((EditText) edit.findViewById(R.id.editText_courseName)).getText().toString());
        ((EditText) edit.findViewById(R.id.editText_courseName)).setText("英语沙龙");
        // Saving an edited course replaces it instead of adding a second one, so the store still
        // holds a single course, now with the new name.
        shadowOf(edit).clickMenuItem(R.id.menu_save_custom);
        courses = saved(edit);
        assertEquals(1, courses.size());
        assertEquals("英语沙龙", courses.get(0).getCourseName());

        // Putting the stored course under the course extra makes the screen act on that existing
        // entry, which the remove menu item then deletes from the store.
        CourseScheduleModifyActivity delete = open(new Intent(schedule, CourseScheduleModifyActivity.class)
                .putExtra("userData", user).putExtra("course", courses.get(0)));
        shadowOf(delete).clickMenuItem(R.id.menu_remove_custom);
        assertTrue(saved(delete).isEmpty());
    }
}
