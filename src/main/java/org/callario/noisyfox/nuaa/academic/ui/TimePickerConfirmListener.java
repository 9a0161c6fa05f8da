/*
 * Turns the confirm button of a time picker dialog into an edit of a time slot: the chosen day and
 * a start section derived from the section picker are written into the holder, which then redraws
 * its views.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

class TimePickerConfirmListener implements CostumeDialog.OnButtonClickListener {
    final CourseScheduleModifyActivity.TimeSlotHolder owner;
    final NumberPicker dayPicker;
    final NumberPicker sectionPicker;

    TimePickerConfirmListener(CourseScheduleModifyActivity.TimeSlotHolder owner, NumberPicker dayPicker,
                              NumberPicker sectionPicker) {
        this.owner = owner;
        this.dayPicker = dayPicker;
        this.sectionPicker = sectionPicker;
    }

    @Override
    public boolean onClick(DialogInterface dialog, int which) {
        // The day is taken as the picker's value, with no offset.
        owner.day = dayPicker.getValue();
        // Derived from the section picker. For example, a value of 2 gives startSection 5, and 0
        // gives 1.
        owner.startSection = 2 * sectionPicker.getValue() + 1;

        owner.bindViews();
        return true;
    }
}
