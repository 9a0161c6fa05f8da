/*
 * Opens the list screens built on ListDataActivity with the logged-in user and checks the rows
 * their adapters render. open polls until the adapter reaches the expected count. row builds a
 * single item view through getView with no recycled view and reads one text field from it.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends LoggedInTest {
    private static <T extends ListDataActivity<?>> ListView open(Class<T> cls, UserData user, int items) {
        T activity = Robolectric.buildActivity(cls, TestSupport.intent(cls, user)).setup().get();
        ListView list = activity.findViewById(R.id.listView_content);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == items);
        return list;
    }

    private static String row(ListView list, int position, int viewId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    @Test
    public void scoresOfThePickedTerm() {
        // Scores open empty with the latest term selected; choosing the first spinner entry loads
        // the three scores of that term.
        ListView list = open(ScoreActivity.class, user, 0);
        ScoreActivity activity = (ScoreActivity) list.getContext();
        Spinner terms = activity.findViewById(R.id.spinner_term);
        assertEquals("2016-2017_2", terms.getSelectedItem().toString());
        terms.setSelection(0);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);

        assertEquals("线性代数", row(list, 0, R.id.textView_title));
        // The title-first view shows only the first character of the course title.
        assertEquals("线", row(list, 0, R.id.textView_title_first));
        assertEquals("学分：3.0，系数：1.00\n成绩：88，绩点：3.8", row(list, 0, R.id.textView_detail));
        // A row with no score shows the reason in place of the score and the grade point.
        assertEquals("学分：2.0，系数：1.00\n无成绩，原因：缺考", row(list, 2, R.id.textView_detail));

        shadowOf(activity).clickMenuItem(R.id.menu_score_detail);
        // The detail menu item starts a separate tool screen; the test checks only the tool id it
        // passes.
        assertEquals(21, shadowOf(activity).getNextStartedActivity().getIntExtra("tool", -1));
    }

    @Test
    public void coursesStudiedWithTypeAndTeacher() {
        ListView list = open(CourseActivity.class, user, 3);
        assertEquals("高等数学", row(list, 0, R.id.textView_title));
        assertEquals("课程类别：必修\n任课教师：李明", row(list, 0, R.id.textView_detail));
    }

    @Test
    public void examsOfTheTermWithThePassedOneLast() {
        ListView list = open(ExamScheduleActivity.class, user, 3);
        assertEquals("大学物理", row(list, 0, R.id.textView_title));
        assertEquals("程序设计", row(list, 1, R.id.textView_title));
        assertEquals("大学英语口语", row(list, 2, R.id.textView_title));
        // endsWith pins only the time and place lines at the end of the detail text.
        assertTrue(row(list, 0, R.id.textView_detail).endsWith("考试时间：08:30-10:30\n考试地点：将军路校区，教室：D2-204"));
    }
}
