package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

import org.callario.noisyfox.nuaa.academic.ui.controls.SquareToggleButton;

/**
 * Same guard as CheckAllListener. This one selects only the buttons at odd list indices, the even weeks (双周).
 */
class CheckEvenListener implements CompoundButton.OnCheckedChangeListener {
    final WeekPickerRunnable owner;
    final CheckBox firstBox;
    final CheckBox secondBox;
    final int count;

    final ArrayList<SquareToggleButton> list;

    CheckEvenListener(WeekPickerRunnable owner, CheckBox firstBox, CheckBox secondBox, int count, ArrayList<SquareToggleButton> list) {
        this.owner = owner;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
        this.count = count;
        this.list = list;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!owner.isUpdating) {
            owner.isUpdating = true;
            // Checking one preset clears the other two. Unchecking leaves them as they are.
            if (isChecked) {
                firstBox.setChecked(false);
                secondBox.setChecked(false);
            }
            // Selects indices 1, 3, 5, and so on (weeks 2, 4, 6). Unchecking clears every button.
            for (int i = 0; i < count; i++) {
                list.get(i).setChecked(isChecked && i % 2 == 1);
            }
            owner.isUpdating = false;
        }
    }
}
