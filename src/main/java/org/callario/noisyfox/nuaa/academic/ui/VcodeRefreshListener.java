/*
 * Click handler that asks the login controller to load a new captcha image, whatever view was
 * clicked.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;

class VcodeRefreshListener implements View.OnClickListener {
    final VcodeLoginController owner;

    VcodeRefreshListener(VcodeLoginController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshVcode();
    }
}
