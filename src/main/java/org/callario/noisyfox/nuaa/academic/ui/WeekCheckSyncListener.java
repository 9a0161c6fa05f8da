/*
 * Keeps the all, even and odd week check boxes in step with the single-week toggles. On any toggle
 * change it rescans all weekCount buttons and sets each box from what it finds. The isUpdating
 * flag lives on the shared WeekPickerRunnable, so updates made during a sync cannot start another
 * one.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

import org.callario.noisyfox.nuaa.academic.ui.controls.SquareToggleButton;

class WeekCheckSyncListener implements CompoundButton.OnCheckedChangeListener {
    final WeekPickerRunnable owner;
    final int weekCount;
    final ArrayList<SquareToggleButton> buttons;
    final CheckBox allBox;
    final CheckBox evenBox;
    final CheckBox oddBox;

    WeekCheckSyncListener(WeekPickerRunnable owner, int weekCount, ArrayList<SquareToggleButton> buttons, CheckBox allBox, CheckBox evenBox, CheckBox oddBox) {
        this.owner = owner;
        this.weekCount = weekCount;
        this.buttons = buttons;
        this.allBox = allBox;
        this.evenBox = evenBox;
        this.oddBox = oddBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While a sync is running, any call re-entering here through the setChecked calls below
        // returns at once.
        if (!owner.isUpdating) {
            owner.isUpdating = true;
            // 下标从 0 开始，偶数下标对应单周，奇数下标对应双周
            boolean oddAll = true;
            boolean evenAll = true;
            boolean allSelected = true;
            boolean evenOneSelected = false;
            boolean oddOneSelected = false;
            for (int i = 0; i < weekCount; i++) {
                if (!buttons.get(i).isChecked()) {
                    if (i % 2 == 0) {
                        evenAll = false;
                    } else {
                        oddAll = false;
                    }
                    allSelected = false;
                } else {
                    if (i % 2 == 0) {
                        evenOneSelected = true;
                    } else {
                        oddOneSelected = true;
                    }

                }
            }
            allBox.setChecked(allSelected);
            // The even box is checked only when every odd index (weeks 2, 4, ...) is on and no
            // even index is. For example, with 4 weeks and weeks 2 and 4 checked, allSelected is
            // false, oddAll is true and evenOneSelected is false, so only the even box is checked.
            evenBox.setChecked(!allSelected && oddAll && !evenOneSelected);
            // The odd box works the same way for weeks 1, 3, .... With at least two weeks and
            // nothing checked, all three boxes end up unchecked.
            oddBox.setChecked(!allSelected && evenAll && !oddOneSelected);

            owner.isUpdating = false;
        }
    }
}
