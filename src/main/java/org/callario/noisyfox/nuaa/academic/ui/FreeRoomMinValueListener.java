package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.NumberPicker;

class FreeRoomMinValueListener implements NumberPicker.OnValueChangeListener {

    final FreeRoomActivity activity;
    final NumberPicker picker;
    FreeRoomMinValueListener(FreeRoomActivity activity,NumberPicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The parameter is the picker that changed. The field is the other picker, whose minimum
        // follows this new value.
        this.picker.setMinValue(newVal);
    }
}
