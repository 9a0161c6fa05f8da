/*
 * Add or edit screen for a user-defined course. Name, teacher and term are shared by the whole
 * course, while each TimeSlotHolder row keeps its own weeks, weekday, start section, campus and
 * room. startAdd and startEdit launch it for a result. initData always creates one row and, when a
 * CourseTerm extra is present, fills that row from it and keeps its numeric id. Choosing a term
 * stores it and recomputes weekCount from its dates. Saving writes one CourseTerm per row through
 * CourseStore and returns RESULT_SAVED; back returns RESULT_CANCELLED.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.CourseStore;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.CourseTerm;
import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

/**
 * 编辑自定义课程
 */

public class CourseScheduleModifyActivity extends TermSpinnerActivity {
    public static final int RESULT_CANCELLED = RESULT_CANCELED;
    /**
     * Returned both after a save and after a delete.
     */
    public static final int RESULT_SAVED = RESULT_FIRST_USER;
    /**
     * Indexed by day - 1, with day running from 1 (Monday) to 7; the time picker's day values 1..7
     * map onto these names.
     */
    private static final String[] WEEKDAY_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Index i is the section pair starting at 2i+1; the time picker shows index startSection / 2,
     * so section 5 shows index 2, the 5-6 pair.
     */
    private static final String[] SECTION_NAMES = {"1-2节", "3-4节", "5-6节", "7-8节", "9-10节"};
    ScrollView scrollView;
    private EditText courseNameInput;
    private EditText teacherInput;
    private LinearLayout extraTimesLayout;
    /**
     * The place picker preselects the entry whose text equals a row's campus string.
     */
    static final String[] CAMPUS_NAMES = {"明故宫", "将军路"};
    /**
     * Used to post the scroll-to-bottom so that it runs after the newly added row has been laid
     * out.
     */
    private final Handler handler = new Handler();
    /**
     * Parses term begin and end dates, which must be in yyyy-MM-dd form.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set by onItemSelected; saveCourse reads its academic year and term for every row it writes.
     */
    private AcademicCalendar selectedSemester = null;
    /**
     * Number of calendar weeks the selected term spans, counted from the Monday-based week of its
     * first day; stays 1 until a term date pair parses.
     */
    int weekCount = 1;
    private LinkedList<TimeSlotHolder> timeSlots = new LinkedList<>();
    /**
     * -1 means adding a new course; any other value is the id of the course being edited, which
     * also makes the delete menu item visible.
     */
    private int editingCourseId = -1;

    View.OnClickListener addTimeListener = new AddTimeRowListener(this);

    /**
     * Opens the screen in add mode; the caller receives RESULT_SAVED or RESULT_CANCELLED under
     * requestCode.
     */
    public static void startAdd(Activity activity, UserData userData, int requestCode) {
        Intent intent = new Intent(activity, CourseScheduleModifyActivity.class);
        intent.putExtra("userData", userData);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startAdd, plus the course extra that initData reads to switch into edit mode.
     */
    public static void startEdit(Activity activity, UserData userData, CourseTerm courseTerm, int requestCode) {
        Intent intent = new Intent(activity, CourseScheduleModifyActivity.class);
        intent.putExtra("userData", userData);
        intent.putExtra("course", courseTerm);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initViews() {
        // The findViewById lookups in initData depend on this layout having been set first.
        setContentView(R.layout.activity_course_schedule_modify);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView_content);
        courseNameInput = findViewById(R.id.editText_courseName);
        teacherInput = findViewById(R.id.editText_teacher);
        extraTimesLayout = findViewById(R.id.layout_extraTimes);
        findViewById(R.id.view_addTime).setOnClickListener(addTimeListener);
        // Creates the first row before the extras are read, so timeSlots.getFirst() below always
        // has an element.
        addTimeRow();
        TimeSlotHolder firstSlot = timeSlots.getFirst();
        CourseTerm courseToEdit = getIntent().getParcelableExtra("course");
        if (courseToEdit != null) {
            try {
                // The stored id is a string; a non-numeric one closes the screen before any field
                // is filled.
                editingCourseId = Integer.parseInt(courseToEdit.getId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                finish();
                return;
            }
            courseNameInput.setText(courseToEdit.getCourseName());
            teacherInput.setText(courseToEdit.getTeacherName());
            selectTermByKey(courseToEdit.getYear(), courseToEdit.getTerm());
            // Weeks are stored as a comma-separated list, the form saveCourse writes, for example
            // {1,3,5} as "1,3,5".
            firstSlot.weeks = AppUtils.parseWeeks(courseToEdit.getStartEndWeek());
            firstSlot.day = Integer.parseInt(courseToEdit.getDayOfWeek());
            firstSlot.startSection = Integer.parseInt(courseToEdit.getSections());
            firstSlot.campus = courseToEdit.getCampus();
            firstSlot.room = courseToEdit.getRoomId();
        }
        // Redraws the first row now that its fields hold the edited course's values.
        refreshTimeRows();
    }

    final void addTimeRow() {
        // Inflated without attaching, and added explicitly below once the holder is wired up.
        View rowView = LayoutInflater.from(this).inflate(R.layout.item_custom_course_time, extraTimesLayout, false);
        TimeSlotHolder timeSlotHolder = new TimeSlotHolder();
        timeSlotHolder.rowView = rowView;
        timeSlotHolder.removeButton = rowView.findViewById(R.id.btn_remove);
        timeSlotHolder.timeLabel = rowView.findViewById(R.id.textView_timeLabel);
        timeSlotHolder.weeksText = rowView.findViewById(R.id.textView_weeks);
        timeSlotHolder.timeText = rowView.findViewById(R.id.textView_time);
        timeSlotHolder.placeText = rowView.findViewById(R.id.textView_place);
        // The holder itself handles clicks on all four of its views and tells them apart by view
        // id.
        timeSlotHolder.weeksText.setOnClickListener(timeSlotHolder);
        timeSlotHolder.timeText.setOnClickListener(timeSlotHolder);
        timeSlotHolder.placeText.setOnClickListener(timeSlotHolder);
        timeSlotHolder.removeButton.setOnClickListener(timeSlotHolder);

        timeSlots.add(timeSlotHolder);
        extraTimesLayout.addView(rowView);
        handler.post(new ScrollToBottomRunnable(this));

        // Renumbers the rows and shows the remove buttons again, since there is now more than one
        // row.
        refreshTimeRows();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // selectedSemester is assigned before parsing, so a date that fails to parse still changes
        // the term but leaves weekCount at its previous value.
        try {
            selectedSemester = (AcademicCalendar) parent.getAdapter().getItem(position);
            Date beginDate = dateFormat.parse(selectedSemester.getBeginDate());
            Date endDate = dateFormat.parse(selectedSemester.getEndDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(beginDate);
            int beginWeekday = calendar.get(Calendar.DAY_OF_WEEK);
            // Inclusive day count: a term whose end date is 119 days after its begin date gives
            // 120.
            long termDays = (endDate.getTime() - beginDate.getTime()) / (24 * 3600 * 1000) + 1;
            int firstWeekOffset = AppUtils.toWeekdayIndex(beginWeekday) - 1;
            // The offset pads the first partial week. If toWeekdayIndex returns 3 for the begin
            // day, the offset is 2, and with 120 days weekCount = ceil(122 / 7) = 18.
            weekCount = (int) Math.ceil((termDays + firstWeekOffset) / 7d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_custom_course, menu);
        // The delete item only makes sense for an existing course, so it is hidden in add mode.
        if (editingCourseId == -1) {
            menu.findItem(R.id.menu_remove_custom).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar up button goes through onBackPressed, so it also returns
            // RESULT_CANCELLED.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_save_custom:
                saveCourse();
                break;
            case R.id.menu_remove_custom:
                // Deletes by the id parsed in initData, then reports RESULT_SAVED just as a save
                // does.
                CourseStore.getInstance(this).deleteCustomCourseById(editingCourseId);
                Toast.makeText(this, "自定义课程已删除", Toast.LENGTH_SHORT).show();
                setResult(RESULT_SAVED);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that the caller always receives an explicit cancel
        // result.
        setResult(RESULT_CANCELLED);
        finish();
    }

    private void saveCourse() {
        String courseName = courseNameInput.getText().toString();
        String teacher = teacherInput.getText().toString();
        // Only the course name is required; the teacher may be left empty.
        if (TextUtils.isEmpty(courseName)) {
            courseNameInput.setError("课程名称不能为空！");
            courseNameInput.requestFocus();
            return;
        }
        // Clears any error left by an earlier failed attempt.
        courseNameInput.setError(null);

        String academicYear = selectedSemester.getAcademicYear();
        String academicTerm = selectedSemester.getAcademicTerm();
        CourseStore store = CourseStore.getInstance(this);
        // Each row becomes its own CourseTerm record sharing name, teacher, year and term.
        for (TimeSlotHolder timeSlot : timeSlots) {
            StringBuilder weeksBuilder = new StringBuilder();
            boolean isFirst = true;
            for (int week : timeSlot.weeks) {
                if (!isFirst) {
                    weeksBuilder.append(',');
                }
                isFirst = false;
                weeksBuilder.append(week);
            }
            CourseTerm customCourse = new CourseTerm();
            customCourse.setCourseName(courseName);
            customCourse.setTeacherName(teacher);
            customCourse.setStartEndWeek(weeksBuilder.toString());
            customCourse.setDayOfWeek(String.valueOf(timeSlot.day));
            customCourse.setSections(String.valueOf(timeSlot.startSection));
            customCourse.setCampus(timeSlot.campus);
            customCourse.setRoomId(timeSlot.room);
            customCourse.setYear(academicYear);
            customCourse.setTerm(academicTerm);
            // Only the first row carries the edited id; resetting it to -1 means every later row
            // is saved with no id set.
            if (editingCourseId != -1) {
                customCourse.setId(String.valueOf(editingCourseId));
                editingCourseId = -1; // 只覆写第一个课程
            }
            store.saveCustomCourse(customCourse);
        }
        Toast.makeText(this, "自定义课程已保存", Toast.LENGTH_SHORT).show();
        setResult(RESULT_SAVED);
        finish();
    }

    private void refreshTimeRows() {
        // Rows are numbered from 1 in list order, so removing a row shifts the labels of the rows
        // after it.
        int index = 1;
        for (TimeSlotHolder timeSlot : timeSlots) {
            timeSlot.index = index++;
            timeSlot.removeButton.setVisibility(View.VISIBLE);
            timeSlot.bindViews();
        }
        // With a single row its remove button is hidden, so the last row can't be removed and
        // saveCourse always has at least one row.
        if (timeSlots.size() == 1) {
            timeSlots.getFirst().removeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One per time row: holds the row's views and its values, and handles clicks on them. The
     * defaults are week 1, Monday and section 1.
     */
    class TimeSlotHolder implements View.OnClickListener {
        final CourseScheduleModifyActivity activity = CourseScheduleModifyActivity.this;
        public View rowView;
        public View removeButton;
        public TextView timeLabel;
        public TextView weeksText;
        public TextView timeText;
        public TextView placeText;
        public int index;
        public int weeks[] = new int[]{1};
        public int day = 1;
        public int startSection = 1;
        public String campus;
        public String room;

        private TimeSlotHolder() {
        }

        /**
         * For example day 3 and startSection 5 show the third weekday name followed by 5-6.
         */
        public void bindViews() {
            timeLabel.setText(String.format("上课时间%d", index));
            weeksText.setText(AppUtils.formatWeeks(weeks));
            timeText.setText(String.format("%s %d-%d节", WEEKDAY_NAMES[day - 1], startSection, startSection + 1));
            // Shows a prompt only when both parts are missing; otherwise a missing campus or room
            // is shown as unknown.
            if (campus == null && room == null) {
                placeText.setText("点此输入上课地点");
            } else {
                placeText.setText(String.format("%s校区 %s",
                        campus == null ? "未知" : campus,
                        room == null ? "未知教室" : room));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_remove:
                    // Drops the holder from both the list and the layout, then renumbers the
                    // remaining rows.
                    timeSlots.remove(this);
                    extraTimesLayout.removeView(rowView);
                    refreshTimeRows();
                    break;
                case R.id.textView_weeks:
                    showWeeksPicker();
                    break;
                case R.id.textView_time:
                    showTimePicker();
                    break;
                case R.id.textView_place:
                    showPlacePicker();
                    break;
            }
        }

        private void showWeeksPicker() {
            // Runs the picker directly on the current thread rather than posting it.
            new WeekPickerRunnable(this).run();
        }

        private void showTimePicker() {
            CostumeDialog.Builder alert = new CostumeDialog.Builder(CourseScheduleModifyActivity.this);
            View layout = LayoutInflater.from(CourseScheduleModifyActivity.this).inflate(R.layout.dialog_custom_course_time, null);
            NumberPicker numberPicker_day = layout.findViewById(R.id.numberPicker_day);
            NumberPicker numberPicker_number = layout.findViewById(R.id.numberPicker_number);

            numberPicker_day.setMinValue(1);
            numberPicker_day.setMaxValue(7);
            numberPicker_day.setDisplayedValues(WEEKDAY_NAMES);
            numberPicker_number.setMinValue(0);
            numberPicker_number.setMaxValue(4);
            numberPicker_number.setDisplayedValues(SECTION_NAMES);
            numberPicker_day.setValue(day);
            // Integer division maps start sections 1, 3, 5, 7 and 9 to picker values 0 to 4.
            numberPicker_number.setValue(startSection / 2);

            alert.setNegativeButton("取消", null);
            // The listener receives both pickers and reads their values when the user confirms.
            alert.setPositiveButton("确定", new TimePickerConfirmListener(this, numberPicker_day, numberPicker_number));
            alert.setView(layout);
            alert.setTitle("请选择上课时间");
            alert.show();
        }

        private void showPlacePicker() {
            CostumeDialog.Builder alert = new CostumeDialog.Builder(CourseScheduleModifyActivity.this);
            View layout = LayoutInflater.from(CourseScheduleModifyActivity.this).inflate(R.layout.dialog_custom_course_place, null);
            final NumberPicker numberPicker_campus = layout.findViewById(R.id.numberPicker_campus);
            final EditText editText_room = layout.findViewById(R.id.editText_room);

            numberPicker_campus.setMinValue(0);
            numberPicker_campus.setMaxValue(1);
            numberPicker_campus.setDisplayedValues(CAMPUS_NAMES);
            // A campus that is null or not in CAMPUS_NAMES matches nothing and leaves the picker
            // at its initial position.
            for (int i = 0; i < CAMPUS_NAMES.length; i++) {
                if (CAMPUS_NAMES[i].equals(campus)) {
                    numberPicker_campus.setValue(i);
                    break;
                }
            }
            // A null room is shown as an empty field instead of the text null.
            editText_room.setText(room == null ? "" : room);

            alert.setNegativeButton("取消", null);
            alert.setPositiveButton("确定", new PlacePickerConfirmListener(this, numberPicker_campus, editText_room));
            alert.setView(layout);
            alert.setTitle("请输入上课地点");
            alert.show();
        }
    }
}
