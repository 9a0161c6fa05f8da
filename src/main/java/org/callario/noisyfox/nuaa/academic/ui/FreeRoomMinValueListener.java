package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.NumberPicker;

class FreeRoomMinValueListener implements NumberPicker.OnValueChangeListener {

    final FreeRoomActivity activity;
    final NumberPicker endPicker;
    FreeRoomMinValueListener(FreeRoomActivity activity,NumberPicker endPicker) {
        this.activity = activity;
        this.endPicker = endPicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The parameter is the start picker that changed. The end picker's minimum follows its new
        // value.
        endPicker.setMinValue(newVal);
    }
}
