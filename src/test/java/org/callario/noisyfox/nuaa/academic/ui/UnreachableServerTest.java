/*
 * With the HTTP proxy port pointed at 1, each request from the screens fails to connect. The tests
 * check that each screen reports the failure with its own toast. The port is saved and set before
 * each test and put back after it, so other tests in the run reach the server again.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.EditText;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/**
 * With the servers out of reach, each screen tells the user that its load failed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachableServerTest extends LoggedInTest {
    /**
     * The proxy port in force before the test, kept so reconnect can restore it.
     */
    private String port;

    @Before
    public void cutOff() {
        port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
    }

    @After
    public void reconnect() {
        System.setProperty("http.proxyPort", port);
    }

    @Test
    public void failedLoadsAreReported() {
        Robolectric.buildActivity(ScoreActivity.class, TestSupport.intent(ScoreActivity.class, user)).setup();
        TestSupport.waitFor(() -> TestSupport.toastShown("数据加载失败，请稍后再试！"));

        Robolectric.buildActivity(PersonalCourseScheduleActivity.class,
                TestSupport.intent(PersonalCourseScheduleActivity.class, user)).setup();
        TestSupport.waitFor(() -> TestSupport.toastShown("数据查询失败，请稍后再试！"));

        Robolectric.buildActivity(DedNotificationActivity.class, TestSupport.intent(DedNotificationActivity.class, user)).setup();
        TestSupport.waitFor(() -> TestSupport.toastShown("加载失败，请稍后再试！"));

        // The login screen needs no user intent because it is where the user signs in. After the
        // failed login it must stay open so the user can try again.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_userName)).setText(TestSupport.STUDENT_ID);
        ((EditText) login.findViewById(R.id.editText_password)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> TestSupport.toastShown("登录失败，请稍后再试！"));
        assertFalse(login.isFinishing());
    }
}
