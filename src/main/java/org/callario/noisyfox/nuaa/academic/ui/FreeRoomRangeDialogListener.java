/*
 * When the dialog's button is pressed, turns the start and end section pickers into a start
 * section and a section count on the free-room activity, then has it redraw its section button.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

class FreeRoomRangeDialogListener implements CostumeDialog.OnButtonClickListener{

    final FreeRoomActivity activity;
    final NumberPicker startPicker,endPicker;
    FreeRoomRangeDialogListener(FreeRoomActivity activity,NumberPicker startPicker,NumberPicker endPicker) {
        this.activity = activity;
        this.startPicker = startPicker;
        this.endPicker = endPicker;
    }

    @Override
    public boolean onClick(DialogInterface dialog, int which) {
        activity.sectionStart = startPicker.getValue();
        // Both ends count, so start 3 and end 5 give 5 - 3 + 1 = 3 sections.
        activity.sectionCount = endPicker.getValue() - activity.sectionStart + 1;
        activity.updateSectionButton();
        return true;
    }
}
