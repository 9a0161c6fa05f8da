/*
 * After each edit, recomputes whether the login button is enabled from the current lengths of both
 * the user name and password fields.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the login button only while both fields hold text.
 */
class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields rather than the edited text s, so one watcher can serve either field.
        activity.loginButton.setEnabled(activity.userNameEdit.length() > 0 && activity.passwordEdit.length() > 0);
    }
}
