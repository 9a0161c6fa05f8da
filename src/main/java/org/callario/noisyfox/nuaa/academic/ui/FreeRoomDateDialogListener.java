/*
 * Copies the date chosen in a custom dialog's date picker into the free-room activity's year,
 * month and day fields, then has the activity redraw its date button.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.DialogInterface;
import android.widget.DatePicker;

import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

class FreeRoomDateDialogListener implements CostumeDialog.OnButtonClickListener {

    final FreeRoomActivity activity;
    final DatePicker picker;
    FreeRoomDateDialogListener(FreeRoomActivity activity,DatePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public boolean onClick(DialogInterface dialog, int which) {
        activity.year = picker.getYear();
        // DatePicker counts months from 0, so March comes back as 2 and is stored as 3.
        activity.month = picker.getMonth() + 1;
        activity.day = picker.getDayOfMonth();
        activity.updateDateButton();
        return true;
    }
}
