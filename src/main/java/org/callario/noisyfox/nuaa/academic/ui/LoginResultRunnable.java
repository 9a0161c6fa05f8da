/*
 * Carries one login result to LoginActivity.handleLoginResult as a Runnable, so a result computed
 * on another thread can be posted and handled on the thread that runs it.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import org.callario.noisyfox.nuaa.academic.api.AcademicApi;

/**
 * Delivers a login result on the UI thread.
 */
class LoginResultRunnable implements Runnable {
    final LoginActivity activity;
    final AcademicApi.LoginResult result;

    LoginResultRunnable(LoginActivity activity, AcademicApi.LoginResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.handleLoginResult(result);
    }
}
