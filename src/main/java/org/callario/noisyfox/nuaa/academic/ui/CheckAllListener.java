/*
 * Handles the "select all weeks" checkbox of a week picker by setting the first count toggle
 * buttons to its state. It shares the picker's isUpdating flag with the odd- and even-week
 * checkbox listeners.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

import org.callario.noisyfox.nuaa.academic.ui.controls.SquareToggleButton;

class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final WeekPickerRunnable owner;
    final CheckBox firstBox;
    final CheckBox secondBox;
    final int count;

    final ArrayList<SquareToggleButton> list;

    CheckAllListener(WeekPickerRunnable owner, CheckBox firstBox, CheckBox secondBox, int count, ArrayList<SquareToggleButton> list) {
        this.owner = owner;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
        this.count = count;
        this.list = list;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The shared flag stops the setChecked calls below from re-entering the other pattern
        // listeners, which would otherwise clear or rewrite the buttons just set.
        if (!owner.isUpdating) {
            owner.isUpdating = true;
            // Checking "all" clears the two other pattern boxes; unchecking leaves them alone.
            if (isChecked) {
                firstBox.setChecked(false);
                secondBox.setChecked(false);
            }
            // Only the first count buttons are touched, so count must not exceed the list size.
            for (int i = 0; i < count; i++) {
                list.get(i).setChecked(isChecked);
            }
            owner.isUpdating = false;
        }
    }
}
