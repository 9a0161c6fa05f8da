package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.DialogInterface;

import org.callario.noisyfox.nuaa.academic.UserPreferences;
import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

/**
 * Forgets the saved password, so the login screen does not log straight back in, and tells the
 * main screen to log out.
 */
class LogoutConfirmListener implements CostumeDialog.OnButtonClickListener {
    final SettingsActivity activity;

    LogoutConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(DialogInterface dialog, int which) {
        UserPreferences preferences = UserPreferences.getInstance();
        preferences.saveUser(preferences.getUser(), "");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return true;
    }
}
