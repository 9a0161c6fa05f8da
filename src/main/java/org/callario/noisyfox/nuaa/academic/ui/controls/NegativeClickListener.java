/*
 * Handles clicks on the CostumeDialog negative button. With no callback set, the dialog is
 * cancelled; otherwise it is cancelled only when the callback returns true.
 */
package org.callario.noisyfox.nuaa.academic.ui.controls;

import android.app.AlertDialog;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CostumeDialog.Builder builder;
    final CostumeDialog dialog;

    NegativeClickListener(CostumeDialog.Builder builder, CostumeDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Read through the builder on each click, so changing the builder's listener later still
        // affects a dialog that was already created.
        if (builder.negativeListener != null) {
            if (builder.negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE)) {
                // cancel rather than dismiss, so any cancel listener on the dialog also runs.
                dialog.cancel();
            }
        } else {
            dialog.cancel();
        }
    }
}
