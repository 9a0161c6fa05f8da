/*
 * Applies a campus and room chosen in a place-picker dialog to one time slot of the course
 * schedule editor, then redraws that slot.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

class PlacePickerConfirmListener implements CostumeDialog.OnButtonClickListener {
    final CourseScheduleModifyActivity.TimeSlotHolder owner;
    final NumberPicker campusPicker;
    final EditText roomInput;

    PlacePickerConfirmListener(CourseScheduleModifyActivity.TimeSlotHolder owner, NumberPicker campusPicker, EditText roomInput) {
        this.owner = owner;
        this.campusPicker = campusPicker;
        this.roomInput = roomInput;
    }

    @Override
    public boolean onClick(DialogInterface dialog, int which) {
        // The picker's value is used directly as an index, so its range must match the bounds of
        // CAMPUS_NAMES.
        owner.campus = CourseScheduleModifyActivity.CAMPUS_NAMES[campusPicker.getValue()];
        owner.room = roomInput.getText().toString().trim();
        // A blank or whitespace-only room is stored as null rather than an empty string.
        if (owner.room.isEmpty()) {
            owner.room = null;
        }

        owner.bindViews();
        // Returns true after the slot has been updated.
        return true;
    }
}
