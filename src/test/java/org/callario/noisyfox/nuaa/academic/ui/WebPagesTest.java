/*
 * Checks that web-based screens load the expected URLs into their WebView. It also checks that the
 * course selection dialog starts the right activity for each kind, and that About's update check
 * reports being up to date. loaded reads a screen's last loaded URL after a call to
 * TestSupport.waitFor. open builds an activity for the logged-in user.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends LoggedInTest {
    private static String loaded(Activity activity) {
        // The condition already holds; the call is made just before the URL is read.
        TestSupport.waitFor(() -> true);
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, TestSupport.intent(cls, user)).setup().get();
    }

    @Test
    public void eachPageLoadsItsConfiguredUrl() {
        CalendarActivity calendar = open(CalendarActivity.class);
        // The calendar URL carries the current term's year and number, 2016-2017 and 2, and the
        // term title is shown on this screen.
        assertEquals("http://ded.nuaa.edu.cn/app/calendar.asp?xn=2016-2017&xq=2", loaded(calendar));
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.title_term).getVisibility());
        assertEquals("http://ded.nuaa.edu.cn/app/bus.html", loaded(open(BusScheduleActivity.class)));
        assertEquals("http://ded.nuaa.edu.cn/app/tel.html", loaded(open(TelephoneActivity.class)));
        assertEquals("http://ded.nuaa.edu.cn/app/about.html", loaded(open(AboutActivity.class)));
    }

    @Test
    public void courseSelectionOffersBothCategories() {
        MainActivity main = open(MainActivity.class);
        // Choosing course selection opens a dialog with two buttons. Robolectric only records the
        // intent a button starts, so the test builds the target activity from that intent by hand.
        main.onFunctionSelected(R.id.main_item_course_selection);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_isolate).performClick();
        Intent isolate = shadowOf(main).getNextStartedActivity();
        assertEquals("http://elective.nuaa.edu.cn/isolate/",
                loaded(Robolectric.buildActivity(IsolateCourseSelectionActivity.class, isolate).setup().get()));

        // Selecting the function again opens a new dialog, which getLatestDialog now returns.
        main.onFunctionSelected(R.id.main_item_course_selection);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common).performClick();
        Intent common = shadowOf(main).getNextStartedActivity();
        assertEquals("http://elective.nuaa.edu.cn/elective/",
                loaded(Robolectric.buildActivity(CourseSelectionActivity.class, common).setup().get()));
    }

    @Test
    public void aboutChecksForUpdates() {
        AboutActivity about = open(AboutActivity.class);
        // Against the test server, the update check answers that the installed version is already
        // the latest.
        shadowOf(about).clickMenuItem(R.id.menu_update);
        TestSupport.waitFor(() -> TestSupport.toastShown("已是最新版~"));
        assertTrue(TestSupport.toastShown("已是最新版~"));
    }
}
