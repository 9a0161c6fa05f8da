/*
 * Handles clicks on the CostumeDialog positive button. With no callback set, the dialog is
 * dismissed; otherwise it is dismissed only when the callback returns true.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.app.AlertDialog;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final CostumeDialog.Builder builder;
    final CostumeDialog dialog;

    PositiveClickListener(CostumeDialog.Builder builder, CostumeDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Read through the builder on each click, so the callback that counts is the one set at
        // click time.
        if (builder.positiveListener != null) {
            if (builder.positiveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE)) {
                // dismiss, not cancel, so a cancel listener on the dialog is not triggered.
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }
}
