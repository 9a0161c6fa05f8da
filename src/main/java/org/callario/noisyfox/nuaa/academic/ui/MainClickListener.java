package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;

/**
 * The two fixed buttons of the main screen.
 */
class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFunctionSelected(v.getId());
    }
}
