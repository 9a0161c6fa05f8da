/*
 * Logs out from the settings screen and follows each result back to the login screen. MainActivity
 * starts SettingsActivity; confirming the logout dialog finishes settings with RESULT_OK. Fed back
 * into main, that result finishes main and starts LoginActivity. The login screen then shows the
 * user name but an empty password, and does not sign in again.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.UserPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void logoutReturnsToLoginWithoutAutoLogin() {
        // Saving credentials first gives the last check meaning: if logout did not clear the
        // password, the new login screen would log in by itself.
        UserPreferences.getInstance().saveUser(TestSupport.STUDENT_ID, TestSupport.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                TestSupport.intent(MainActivity.class, TestSupport.login())).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();

        settings.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Gives any start-up login a chance to run before the check that the screen stays open.
        TestSupport.waitFor(() -> true);
        assertFalse(login.isFinishing());
        assertEquals(TestSupport.STUDENT_ID, login.userNameEdit.getText().toString());
        assertEquals("", login.passwordEdit.getText().toString());
    }
}
