package org.callario.noisyfox.nuaa.academic.ui;

import org.callario.noisyfox.nuaa.academic.api.AcademicApi;

/**
 * Logs in off the UI thread and hands the result back to the activity.
 */
class LoginThread extends Thread {
    final LoginActivity activity;
    final String user;
    final String password;

    LoginThread(LoginActivity activity, String user, String password) {
        this.activity = activity;
        this.user = user;
        this.password = password;
    }

    @Override
    public void run() {
        activity.postLoginResult(AcademicApi.login(user, password));
    }
}
