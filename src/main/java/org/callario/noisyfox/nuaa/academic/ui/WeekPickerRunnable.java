/*
 * Builds and shows the week picker dialog for one time slot. The dialog has one toggle per week,
 * laid out six to a row and pre-checked from the slot's weeks, plus all, even and odd check boxes.
 * Once the toggles and boxes show their starting state, the listeners are attached.
 * WeekCheckSyncListener guards with this object's isUpdating flag, and the box listeners receive
 * the same object. Confirming hands the toggles to SelectedWeeksListener, and cancelling does
 * nothing.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;
import org.callario.noisyfox.nuaa.academic.ui.controls.SquareToggleButton;

class WeekPickerRunnable implements Runnable {
    final CourseScheduleModifyActivity.TimeSlotHolder owner;
    /**
     * Shared with the listeners built in run. WeekCheckSyncListener sets it to true only while it
     * is updating the boxes.
     */
    boolean isUpdating;

    WeekPickerRunnable(CourseScheduleModifyActivity.TimeSlotHolder owner) {
        this.owner = owner;
        isUpdating = false;
    }

    @Override
    public void run() {
        CostumeDialog.Builder builder = new CostumeDialog.Builder(owner.activity);
        LayoutInflater inflater = LayoutInflater.from(owner.activity);
        View view = inflater.inflate(R.layout.dialog_custom_course_weeks, null);
        LinearLayout vWeekContainer = view.findViewById(R.id.layout_weeks);
        final CheckBox vOdd = view.findViewById(R.id.checkBox_odd);
        final CheckBox vEven = view.findViewById(R.id.checkBox_even);
        final CheckBox vAll = view.findViewById(R.id.checkBox_all);

        final ArrayList<SquareToggleButton> vWeeks = new ArrayList<>();
        View vLine = null;
        // Week index i goes in row i / 6, slot i % 6. So 20 weeks fill three full rows and put
        // weeks 19 and 20 in the first two slots of a fourth row.
        for (int i = 0; i < owner.activity.weekCount; i++) {
            int offset = i % 6;
            if (offset == 0) {
                // A new row is inflated and added at every multiple of six, so vLine is never null
                // when a slot is looked up.
                vLine = inflater.inflate(R.layout.line_custom_weeks, vWeekContainer, false);
                vWeekContainer.addView(vLine);
            }
            SquareToggleButton weekButton;
            switch (offset) {
                case 0:
                    weekButton = vLine.findViewById(R.id.btn_custom_weeks_0);
                    break;
                case 1:
                    weekButton = vLine.findViewById(R.id.btn_custom_weeks_1);
                    break;
                case 2:
                    weekButton = vLine.findViewById(R.id.btn_custom_weeks_2);
                    break;
                case 3:
                    weekButton = vLine.findViewById(R.id.btn_custom_weeks_3);
                    break;
                case 4:
                    weekButton = vLine.findViewById(R.id.btn_custom_weeks_4);
                    break;
                case 5:
                // offset is always between 0 and 5, so default only ever shares the case 5 branch.
                default:
                    weekButton = vLine.findViewById(R.id.btn_custom_weeks_5);
                    break;
            }
            vWeeks.add(weekButton);
            weekButton.setText(String.valueOf(1 + i));
            // Only buttons for real weeks are made visible. The rest of the last row is left as
            // the layout inflates it.
            weekButton.setVisibility(View.VISIBLE);
        }
        for (int week : owner.weeks) {
            // Weeks are numbered from 1, so week w checks toggle w - 1. Each week must lie between
            // 1 and weekCount, or get throws.
            vWeeks.get(week - 1).setChecked(true);
        }
        // 下标从 0 开始，偶数下标对应单周，奇数下标对应双周
        boolean allSelected = true, evenAll = true, oddAll = true, evenOneSelected = false, oddOneSelected = false;
        // This applies the same rule as WeekCheckSyncListener, once, to the starting state.
        for (int i = 0; i < owner.activity.weekCount; i++) {
            if (!vWeeks.get(i).isChecked()) {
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
        vAll.setChecked(allSelected);
        vEven.setChecked(!allSelected && oddAll && !evenOneSelected);
        vOdd.setChecked(!allSelected && evenAll && !oddOneSelected);

        // The listeners are attached only after the toggles and boxes hold their starting state,
        // so the setChecked calls above trigger none of them.
        WeekCheckSyncListener weekCheckSyncListener = new WeekCheckSyncListener(this, owner.activity.weekCount, vWeeks, vAll, vEven, vOdd);
        for (int i = 0; i < owner.activity.weekCount; i++) {
            vWeeks.get(i).setOnCheckedChangeListener(weekCheckSyncListener);
        }
        vAll.setOnCheckedChangeListener(new CheckAllListener(this, vEven, vOdd, owner.activity.weekCount, vWeeks));
        vEven.setOnCheckedChangeListener(new CheckEvenListener(this, vAll, vOdd, owner.activity.weekCount, vWeeks));
        vOdd.setOnCheckedChangeListener(new CheckOddListener(this, vAll, vEven, owner.activity.weekCount, vWeeks));

        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new SelectedWeeksListener(this, vWeeks));
        builder.setView(view);
        builder.setTitle("请选择上课周数");
        builder.show();
    }
}
