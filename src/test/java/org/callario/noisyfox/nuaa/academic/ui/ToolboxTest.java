/*
 * Tests of the toolbox screen, which logs into the campus sites behind a captcha dialog and then
 * shows their pages in a WebView. open starts the activity with a "tool" extra that chooses the
 * first page. lastUrl reads the WebView's last loaded URL through its shadow. answerCaptcha waits
 * for a new captcha in the dialog and answers it. The tests cover a wrong then right captcha
 * followed by drawer navigation, a login that cannot connect, starting without a tool,
 * percent-encoding of the password, and the GPA page's own login.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.UserPreferences;
import org.callario.noisyfox.nuaa.academic.api.HttpUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest extends LoggedInTest {
    /**
     * The tool extra indexes the toolbox pages: 10 opens 教材选订, 9 the evaluation page, 21 the GPA
     * page, and -1 none at all.
     */
    private ToolboxActivity open(int tool) {
        return Robolectric.buildActivity(ToolboxActivity.class,
                TestSupport.intent(ToolboxActivity.class, user).putExtra("tool", tool)).setup().get();
    }

    private static String lastUrl(ToolboxActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Waits for a captcha other than the previous one in the dialog, types its code (or a wrong
     * one) and sends it. Returns the code.
     */
    private static String answerCaptcha(String site, String previous, boolean right) {
        // Comparing with previous makes a second call wait for the captcha refreshed after a wrong
        // answer instead of reusing the old code; the image must also be visible again.
        TestSupport.waitFor(() -> TestSupport.lastCaptcha(site) != null && !TestSupport.lastCaptcha(site).equals(previous)
                && ShadowDialog.getLatestDialog().findViewById(R.id.imageView_vcode).getVisibility() == View.VISIBLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = TestSupport.lastCaptcha(site);
        ((EditText) dialog.findViewById(R.id.editText_vcode)).setText(right ? code : "x" + code);
        dialog.findViewById(R.id.button_ok).performClick();
        return code;
    }

    @Test
    public void pageBehindTheDedLoginOpensAfterTheCaptcha() {
        // the first page, 教材选订, carries the user id in its URL
        ToolboxActivity activity = open(10);
        // After the wrong answer the dialog stays open and the code field carries an error.
        String wrong = answerCaptcha("ded", null, false);
        EditText code = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_vcode);
        TestSupport.waitFor(() -> code.getError() != null);
        assertEquals("验证码错误", code.getError().toString());

        answerCaptcha("ded", wrong, true);
        // The page URL ends with the fixture student's id.
        TestSupport.waitFor(() -> "http://ded.nuaa.edu.cn/book/Direct.aspx?Sid=161410101".equals(lastUrl(activity)));
        assertEquals("教材选订", activity.getTitle().toString());
        // The login cookie is now stored for the ded host, and the drawer pages below open without
        // another captcha.
        assertTrue(UserPreferences.getInstance().getCookie("http://ded.nuaa.edu.cn/netean/com/jbqkcx.asp").contains("DedHasLogin"));

        // the session holds for the other pages: the drawer's 21 pages, some with the user id
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Items 0 and 6 open fixed pages on the ded and elective hosts. Item 9, the evaluation
        // page, carries the id and the password in its query.
        assertEquals(21, drawer.getAdapter().getCount());
        shadowOf(drawer).performItemClick(0);
        TestSupport.waitFor(() -> "http://ded.nuaa.edu.cn/netean/com/jbqkcx.asp".equals(lastUrl(activity)));
        shadowOf(drawer).performItemClick(6);
        TestSupport.waitFor(() -> "http://elective.nuaa.edu.cn/Rebuild".equals(lastUrl(activity)));
        shadowOf(drawer).performItemClick(9);
        TestSupport.waitFor(() -> "http://nwp.nuaa.edu.cn/nhwp/login.aspx?u=161410101&p=nuaa2016".equals(lastUrl(activity)));
    }

    @Test
    public void failedLoginShowsTheCodeAgain() {
        open(0);
        TestSupport.waitFor(() -> TestSupport.lastCaptcha("ded") != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.imageView_vcode).getVisibility() == View.VISIBLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pointing the HTTP proxy at port 1 only after the captcha has loaded makes just the login
        // request fail, which the toast below reports.
        System.setProperty("http.proxyPort", "1");
        dialog.findViewById(R.id.button_ok).performClick();
        TestSupport.waitFor(() -> TestSupport.toastShown("网络异常，请稍后再试"));
        TestSupport.server();
        // After the failure the dialog is ready for another try: captcha shown, refresh progress
        // hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageView_vcode).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar_refresh).getVisibility());
    }

    @Test
    public void withoutAToolTheDrawerOpens() {
        DrawerLayout drawer = (DrawerLayout) open(-1).findViewById(R.id.drawer_layout);
        // With tool -1 there is no page to open, so the drawer starts open for the user to choose
        // one.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void evaluationPageEncodesTheAccount() {
        // A password holding &, = and a space checks the query encoding: & becomes %26, = becomes
        // %3D and the space %20 rather than +.
        user.password = "a&b=c d";
        ToolboxActivity activity = open(9);
        TestSupport.waitFor(() -> "http://nwp.nuaa.edu.cn/nhwp/login.aspx?u=161410101&p=a%26b%3Dc%20d".equals(lastUrl(activity)));
    }

    @Test
    public void gpaPageLogsInWithItsOwnCaptcha() {
        // Tool 21 logs into the mss path with its own captcha, separate from the ded login.
        ToolboxActivity activity = open(21);
        answerCaptcha("mss", null, true);
        String url = "http://ded.nuaa.edu.cn/mss/studentresults/show/161410101";
        TestSupport.waitFor(() -> url.equals(lastUrl(activity)));
        assertEquals("平均绩点", activity.getTitle().toString());

        // Fetching the same URL with the app's HTTP client after the login returns 200 with the
        // GPA line.
        HttpUtil.StringHandler page = new HttpUtil.StringHandler();
        assertTrue(HttpUtil.get(url, null, false, true, false, page));
        assertEquals(200, page.statusCode);
        assertTrue(page.result.contains("平均绩点：2.42"));
    }
}
