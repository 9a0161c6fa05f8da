/*
 * Stores the date set in a standard date dialog into the free-room activity's fields and has it
 * redraw its date button.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FreeRoomDateListener implements DatePickerDialog.OnDateSetListener{

    final FreeRoomActivity freeRoomActivity;
    FreeRoomDateListener(FreeRoomActivity activity) {
        freeRoomActivity = activity;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        freeRoomActivity.year = year;
        // The dialog reports months from 0, so adding 1 stores a value from 1 to 12.
        freeRoomActivity.month = monthOfYear + 1;
        freeRoomActivity.day = dayOfMonth;
        freeRoomActivity.updateDateButton();
    }
}
