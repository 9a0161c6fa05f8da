/*
 * Exercises LoginActivity against the test data: typed credentials, a refused password, and
 * automatic login from saved credentials. Each test starts from TestSupport.reset. A successful
 * login finishes the activity and starts MainActivity with the UserData parcelled under userData.
 * The password is kept in UserPreferences only when the login succeeds.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.UserPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Checks that the login button stays disabled until both the user name and the password have
     * text, then clicks it; the outcome arrives later, so callers wait for it.
     */
    private static LoginActivity typeAndLogin(String id, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = activity.findViewById(R.id.btn_login);
        assertFalse(button.isEnabled());
        ((EditText) activity.findViewById(R.id.editText_userName)).setText(id);
        assertFalse(button.isEnabled());
        ((EditText) activity.findViewById(R.id.editText_password)).setText(password);
        assertTrue(button.isEnabled());
        button.performClick();
        return activity;
    }

    @Test
    public void logsInAndOpensMainTitledWithTheName() {
        LoginActivity activity = typeAndLogin(TestSupport.STUDENT_ID, TestSupport.PASSWORD);
        // Login completes later, so the test polls until the activity finishes.
        TestSupport.waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserData user = next.getParcelableExtra("userData");
        assertEquals("1614101", user.student.getClassId());
        assertEquals(TestSupport.PASSWORD, UserPreferences.getInstance().getPassword());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity titles itself with the student's name and number, joined by a vertical bar.
        assertEquals(TestSupport.STUDENT_NAME + " | " + TestSupport.STUDENT_ID, main.getTitle().toString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity activity = typeAndLogin(TestSupport.STUDENT_ID, "wrong");
        TestSupport.waitFor(() -> TestSupport.toastShown("用户名或密码错误！"));
        assertFalse(activity.isFinishing());
        // After a refused login no password is kept, and reading it back gives the empty string.
        assertEquals("", UserPreferences.getInstance().getPassword());
    }

    @Test
    public void savedPasswordLogsInAtStart() {
        UserPreferences.getInstance().saveUser(TestSupport.STUDENT_ID, TestSupport.PASSWORD);
        // No typing happens here: opening the screen with a stored user and password logs in by
        // itself and finishes the activity.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.waitFor(activity::isFinishing);
        assertNotNull(shadowOf(activity).getNextStartedActivity().getParcelableExtra("userData"));
    }
}
