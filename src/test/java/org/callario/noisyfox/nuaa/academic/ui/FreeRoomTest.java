/*
 * Queries free rooms through FreeRoomActivity against the test data and checks the grid, then
 * changes the campus and the first section and queries again. A second instance then opens with
 * the campus picked earlier, so that choice outlives the activity.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.GridView;
import android.widget.Spinner;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.model.RoomInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FreeRoomTest extends LoggedInTest {
    private FreeRoomActivity open() {
        FreeRoomActivity activity = Robolectric.buildActivity(FreeRoomActivity.class,
                TestSupport.intent(FreeRoomActivity.class, user)).setup().get();
        TestSupport.waitFor(() -> true);
        return activity;
    }

    @Test
    public void listsTheFreeRoomsOfTheCampusAndRemembersIt() {
        FreeRoomActivity activity = open();
        // The date fields are set directly to the Monday strictly after today, so the query
        // targets a future weekday whatever day the test runs.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        activity.year = monday.getYear();
        activity.month = monday.getMonthValue();
        activity.day = monday.getDayOfMonth();
        activity.findViewById(R.id.btn_query).performClick();

        GridView rooms = activity.findViewById(R.id.gridView_rooms);
        // The query result arrives later, so the test polls until the grid holds the two expected
        // rooms.
        TestSupport.waitFor(() -> rooms.getAdapter().getCount() == 2);
        assertEquals("D1-102", ((RoomInfo) rooms.getAdapter().getItem(0)).getRoomId());
        assertEquals("D2-204", ((RoomInfo) rooms.getAdapter().getItem(1)).getRoomId());

        ((Spinner) activity.findViewById(R.id.spinner_campus)).setSelection(1);
        TestSupport.waitFor(() -> true);
        // sectionStart is assigned directly instead of through a picker; the second answer is
        // recognised by its first room, because it also has two entries.
        activity.sectionStart = 5;
        activity.findViewById(R.id.btn_query).performClick();
        TestSupport.waitFor(() -> rooms.getAdapter().getCount() == 2
                && "A3-302".equals(((RoomInfo) rooms.getAdapter().getItem(0)).getRoomId()));

        assertEquals(1, ((Spinner) open().findViewById(R.id.spinner_campus)).getSelectedItemPosition());
    }
}
