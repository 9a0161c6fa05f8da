package org.callario.noisyfox.nuaa.academic.ui;

import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.junit.Before;

/**
 * A fresh app with the online parameters fetched and the data's student logged in.
 */
public abstract class LoggedInTest {
    protected UserData user;

    @Before
    public void logIn() {
        TestSupport.reset();
        TestSupport.loadOnlineConfig();
        user = TestSupport.login();
    }
}
