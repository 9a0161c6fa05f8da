package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.callario.noisyfox.nuaa.academic.UserData;

/**
 * Dismisses the hosting dialog, then opens the isolate course selection screen for the given
 * user.
 */
final class OpenIsolateCourseSelectionListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final UserData user;

    OpenIsolateCourseSelectionListener(Dialog dialog, Activity activity, UserData user) {
        this.dialog = dialog;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is not left showing under the new screen.
        dialog.dismiss();

        IsolateCourseSelectionActivity.start(activity, user, IsolateCourseSelectionActivity.class);
    }
}
