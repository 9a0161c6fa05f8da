/*
 * Opens the notice list and follows one notice to its detail page. The list and the banner slider
 * fill from the test data. Clicking a row starts DedNotificationDetailActivity with the notice id.
 * The detail page loads the notice HTML into a WebView through loadDataWithBaseURL with a fixed
 * base URL, so relative references resolve against that site.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.model.Notice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends LoggedInTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the banner for real
    public void latestNoticesAndOneNoticesHtml() {
        DedNotificationActivity activity = Robolectric.buildActivity(DedNotificationActivity.class,
                TestSupport.intent(DedNotificationActivity.class, user)).setup().get();
        ListView list = activity.findViewById(R.id.listView_content);
        // The notices arrive later, so the test polls for the two rows before reading the first
        // topic.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("重修选课安排", ((Notice) list.getAdapter().getItem(0)).getTopic());
        SliderLayout slider = activity.findViewById(R.id.slider);
        assertEquals("校园开放日", slider.getCurrentSlider().getDescription());
        // the banner's image replaces the spinner
        TestSupport.waitFor(() -> slider.findViewById(R.id.loading_bar).getVisibility() != View.VISIBLE);
        // Once the loading bar hides, the slider image view must hold a decoded drawable.
        assertNotNull(((ImageView) slider.findViewById(R.id.daimajia_slider_image)).getDrawable());

        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The second row's notice id travels as the int extra id; -1 is only the test's default
        // for a missing extra.
        assertEquals(101, detail.getIntExtra("id", -1));
        DedNotificationDetailActivity page = Robolectric.buildActivity(DedNotificationDetailActivity.class, detail).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        TestSupport.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("http://ded.nuaa.edu.cn", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("第9周开展期中教学检查"));
    }
}
