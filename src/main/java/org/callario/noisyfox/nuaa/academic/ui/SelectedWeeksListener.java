/*
 * Turns a week picker's toggle buttons into the list of checked week numbers and writes it to the
 * slot being edited.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;
import org.callario.noisyfox.nuaa.academic.ui.controls.SquareToggleButton;

class SelectedWeeksListener implements CostumeDialog.OnButtonClickListener {
    final WeekPickerRunnable owner;
    final ArrayList<SquareToggleButton> list;

    SelectedWeeksListener(WeekPickerRunnable owner, ArrayList<SquareToggleButton> list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public boolean onClick(DialogInterface dialog, int which) {
        ArrayList<Integer> result = new ArrayList<>();
        // Weeks are numbered from 1 by list position; for example, with buttons 0 and 2 checked
        // the result is {1, 3}.
        int week = 1;
        for (SquareToggleButton toggle : list) {
            if (toggle.isChecked()) {
                result.add(week);
            }
            week++;
        }

        int[] weeks = new int[result.size()];
        for (int i = 0; i < weeks.length; i++) {
            weeks[i] = result.get(i);
        }

        // The array replaces the slot's weeks outright and may be empty when nothing is checked.
        owner.owner.weeks = weeks;

        owner.owner.bindViews();
        return true;
    }
}
