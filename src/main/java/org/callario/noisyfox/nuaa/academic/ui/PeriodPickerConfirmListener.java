package org.callario.noisyfox.nuaa.academic.ui;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

/**
 * Copies the two picker values into the time slot and redraws it.
 */
class PeriodPickerConfirmListener implements CostumeDialog.OnButtonClickListener {
    final CourseScheduleModifyActivity.TimeSlotHolder owner;
    final NumberPicker startPicker;
    final NumberPicker endPicker;

    PeriodPickerConfirmListener(CourseScheduleModifyActivity.TimeSlotHolder owner, NumberPicker startPicker,
                                NumberPicker endPicker) {
        this.owner = owner;
        this.startPicker = startPicker;
        this.endPicker = endPicker;
    }

    @Override
    public boolean onClick(DialogInterface dialog, int which) {
        owner.day = startPicker.getValue();
        // Derived from the end picker. For example, a value of 2 gives startSection 5, and 0 gives
        // 1.
        owner.startSection = 2 * endPicker.getValue() + 1;

        owner.bindViews();
        return true;
    }
}
