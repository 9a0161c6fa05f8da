/*
 * Shows a term's timetable as a swipeable pager of week grids, with a week spinner that mirrors
 * the pager. initData sets up the pager, the spinner and the loader, then starts a load. Loaded
 * courses pass through onDataLoaded into the shared CourseTimetable in schedule, which the pager
 * adapter, the detail dialog and every WeekFragment read to draw a grid of 7 columns by 5 rows.
 * pendingWeek remembers the page to return to after each reload. applyTerm jumps to today's week
 * only while autoSelectPending is set. Subclasses supply loadSchedules and may block custom
 * courses through getCustomCourseDisabledReason.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.CourseTimetable;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.callario.noisyfox.nuaa.academic.model.CourseTerm;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;
import org.callario.noisyfox.nuaa.academic.ui.task.NoParamLoadTask;
import org.callario.noisyfox.nuaa.academic.ui.task.RefreshDelayController;

/**
 * 课表界面
 */
public abstract class CourseScheduleBaseActivity extends TermSpinnerActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Request code given to CourseScheduleModifyActivity.startAdd; onActivityResult reloads the
     * data for this code unless the result is RESULT_CANCELED.
     */
    static final int REQ_MODIFY_CUSTOM_COURSE = 1;

    /**
     * Built in the constructor with this activity and attached to userData in initData. execute
     * starts a load, onStop calls prepare and onRestart calls resumeIfPending.
     */
    private final NoParamLoadTask<List<Course>> dataLoader;
    /**
     * Holds the courses and week layout for the current term; setCourses replaces its contents on
     * each load, and WeekFragment pages reach it through their host field.
     */
    protected CourseTimetable schedule = new CourseTimetable();
    /**
     * Week index the pager should show; refreshSchedule passes it back to the pager after each
     * reload, so the user stays on the same week.
     */
    private int pendingWeek = -1;
    /**
     * Null allows custom courses; any other value hides the add menu item and is shown as a toast
     * if that action is still triggered.
     */
    private String disabledReason = null;
    /**
     * Starts true so the first applied term jumps to its current week; applyTerm clears it, and
     * only goToToday sets it again, so later term changes keep the user's week.
     */
    private boolean autoSelectPending = true;
    private RefreshDelayController refresher;
    private ViewPager viewPager;
    private SchedulePagerAdapter pagerAdapter;
    private Spinner weekSpinner;
    private WeekAdapter weekNumberAdapter;

    public CourseScheduleBaseActivity() {
        dataLoader = new CourseLoader(this);
    }

    /**
     * 各个子Activity用来加载课程数据的方法
     *
     * @param userData 用户信息
     * @param term     需要加载数据的学期
     * @return 课程列表
     */
    protected abstract List<Course> loadSchedules(UserData userData, AcademicCalendar term);

    /**
     * 用来给子Activity决定是否禁止添加自定义课程
     *
     * @return 如果需要禁止，则返回禁止的原因；如果允许，则返回空。
     */
    protected String getCustomCourseDisabledReason() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the spinner in step when the user swipes; the spinner's listener then calls selectWeek
     * with the same index, so both controls agree.
     */
    @Override
    public void onPageSelected(int selectedWeek) {
        weekSpinner.setSelection(selectedWeek);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initPager() {
        pagerAdapter = new SchedulePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The adapter is notified first so its cached week count is updated before setCurrentItem is
     * called; otherwise the pager would judge pendingWeek against the old count.
     */
    private void refreshSchedule() {
        pagerAdapter.notifyDataSetChanged();
        setCurrentWeek(pendingWeek, false);
    }

    /**
     * The week is recorded before the pager moves, so a later refreshSchedule returns to it.
     */
    private void setCurrentWeek(int position, boolean smooth) {
        pendingWeek = position;
        viewPager.setCurrentItem(position, smooth);
    }

    private void selectWeek(int week) {
        setCurrentWeek(week, true);
    }

    /**
     * Views and adapters are created before execute is called, because setLoading and onDataLoaded
     * use refresher, viewPager, pagerAdapter and weekNumberAdapter.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //初始化课表数据加载任务
        dataLoader.attach(userData);

        //初始化页面显示
        viewPager = findViewById(R.id.viewPager_schedule);
        refresher = new RefreshDelayController(findViewById(R.id.swipeRefreshLayout));

        initPager();

        weekSpinner = findViewById(R.id.spinner_week);
        weekNumberAdapter = new WeekAdapter();
        weekSpinner.setAdapter(weekNumberAdapter);
        // This activity also receives item selections from the superclass's term spinner;
        // onItemSelected compares parent to weekSpinner to tell the two apart.
        weekSpinner.setOnItemSelectedListener(this);

        disabledReason = getCustomCourseDisabledReason();

        dataLoader.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_course_btn:
                // The row and column tags were set on each cell in WeekFragment.bindViews: column
                // is the weekday index (x) and row is the slot index (y), in the order
                // showCourseDetail expects.
                int row = (Integer) v.getTag(R.id.schedule_item_tag_row);
                int column = (Integer) v.getTag(R.id.schedule_item_tag_column);
                showCourseDetail(column, row);
                break;
        }
    }

    @Override
    protected void onStop() {
        //停止加载
        dataLoader.prepare();

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dataLoader.resumeIfPending();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //切换周次
        if (parent == weekSpinner) {
            selectWeek(position);
        } else {
            // Any spinner other than the week spinner goes to the superclass first, and then the
            // data for the newly chosen term is reloaded.
            super.onItemSelected(parent, view, position, id);

            refreshData();
        }
    }

    /**
     * Reruns the loader with the current state; it is called after a term change and after a
     * custom course is added.
     */
    protected void refreshData() {
        dataLoader.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_schedule, menu);

        // The add item is hidden rather than removed; onOptionsItemSelected still checks
        // disabledReason in case the item is triggered anyway.
        if (disabledReason != null) {
            menu.findItem(R.id.menu_add_custom).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_goto_today:
                goToToday();
                return true;
            case R.id.menu_add_custom:
                if (disabledReason != null) {
                    Toast.makeText(this, disabledReason, Toast.LENGTH_SHORT).show();
                    return true;
                }
                CourseScheduleModifyActivity.startAdd(this, userData, REQ_MODIFY_CUSTOM_COURSE);
                return true;
            case R.id.menu_download: {
                downloadSchedule();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_MODIFY_CUSTOM_COURSE:
                // Any result except RESULT_CANCELED may have changed the custom courses, so the
                // whole schedule is reloaded.
                if (resultCode != RESULT_CANCELED) {
                    refreshData();
                }
        }
    }

    /**
     * Searches the term list held by MyApplication for the first term whose weeks contain the
     * current time. It sets autoSelectPending so the next applyTerm jumps to this week. If
     * selectTerm returns false, applyTerm is called directly so the jump still happens. With a
     * null term list it does nothing; when no term matches, it shows a toast.
     */
    private void goToToday() {
        DataList<AcademicCalendar> terms = MyApplication.getInstance().getTerms();
        if (terms == null) {
            return;
        }

        long now = System.currentTimeMillis();
        for (AcademicCalendar c : terms.getDbTable()) {
            if (c.isInWeek(now)) {
                autoSelectPending = true;
                if (!selectTerm(c)) {
                    applyTerm(c);
                }
                return;
            }
        }

        Toast.makeText(this, "\u8fd8\u6ca1\u6709\u5f00\u5b66\u5462", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only asks for confirmation; the save itself is done by ScheduleDownloadListener when the
     * positive button is pressed.
     */
    private void downloadSchedule() {
        CostumeDialog.Builder builder = new CostumeDialog.Builder(this);
        builder.setTitle("\u4e0b\u8f7d\u8bfe\u8868")
                .setMessage("\u5c06\u5f53\u524d\u8bfe\u8868\uff08\u5305\u62ec\u81ea\u5b9a\u4e49\u8bfe\u7a0b\uff09\u4fdd\u5b58\u5230\u672c\u5730\u4f1a\u8986\u76d6\u4e4b\u524d\u4fdd\u5b58\u7684\u8bfe\u8868\uff0c\u662f\u5426\u7ee7\u7eed\uff1f")
                .setPositiveButton(R.string.button_ok, new ScheduleDownloadListener(this))
                .setNegativeButton(R.string.button_cancel, null);

        builder.show();
    }

    /**
     * computeCurrentWeek gives today's week index in the term; the spinner is resized to the
     * timetable's week count whatever that index is. A non-negative index moves both pager and
     * spinner. For example, 3 selects page 3 and spinner row 3, which is labelled with 3 + 1.
     * autoSelectPending is cleared either way, so the jump happens at most once per request.
     */
    final void applyTerm(AcademicCalendar term) {
        int weekNumber = schedule.computeCurrentWeek(term);

        weekNumberAdapter.setWeekCount(schedule.getWeekCount());
        if (weekNumber >= 0 && autoSelectPending) {
            selectWeek(weekNumber);
            weekSpinner.setSelection(weekNumber);
        }
        autoSelectPending = false;
    }

    /**
     * resetColors runs before the courses are replaced; refreshSchedule then redraws the existing
     * pages and returns to pendingWeek.
     */
    final void onDataLoaded(List<Course> courses) {
        resetColors();
        schedule.setCourses(courses);
        refreshSchedule();
    }

    final void setLoading(boolean v) {
        refresher.setRefreshing(v);

        // The pager is hidden while loading, and INVISIBLE rather than GONE keeps its layout
        // space.
        viewPager.setVisibility(v ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * x is the weekday column and y the slot row of the tapped cell. The dialog fills the screen
     * width and sits at the bottom. Its height is the list's measured height, capped at two thirds
     * of the screen: with a 1920-pixel-tall display the cap is 1280, so a list measuring 600 gets
     * 600 and one measuring 1500 gets 1280.
     */
    public void showCourseDetail(int x, int y) {
        CourseDetailAdapter adapter = new CourseDetailAdapter(schedule.getCoursesAt(x, y));
        Dialog dialog = new Dialog(this, R.style.Dialog_SlideAnim);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        View root = ((LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate
                (R.layout.dialog_popup_schedule_detail, (ViewGroup) window.getDecorView(), false);
        ListView listView = root.findViewById(R.id.listView_courseDetail);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CourseItemClickListener(this, dialog));

        //算出高度再设置窗口高度吧
        int contentHeight;
        // While measuring is true, getView inflates fresh rows without binding data, so
        // AppUtils.getListViewHeight sees plain rows. The flag is cleared before the dialog is
        // shown, so rows displayed later are filled in normally.
        adapter.measuring = true;
        contentHeight = AppUtils.getListViewHeight(listView);
        adapter.measuring = false;
        // Integer arithmetic: the multiplication is done before the division, so 2 * 1920 / 3
        // gives exactly 1280.
        lp.height = Math.min(contentHeight, 2 * size.y / 3);

        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Rows carry no data objects (getItem returns null); each label is built from the position
     * alone, and the count is set by applyTerm through setWeekCount.
     */
    private class WeekAdapter extends BaseAdapter {

        private int weekCount = 0;

        private void setWeekCount(int weekCount) {
            this.weekCount = weekCount;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return weekCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WeekViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(CourseScheduleBaseActivity.this).inflate(R.layout.item_week, parent, false);
                holder = new WeekViewHolder();
                convertView.setTag(holder);

                holder.labelView = convertView.findViewById(R.id.textView_week);
            } else {
                holder = (WeekViewHolder) convertView.getTag();
            }

            // Positions are zero-based, so the label shows position + 1.
            String weekText = String.format("\u7b2c%d\u5468", position + 1);

            holder.labelView.setText(weekText);

            return convertView;
        }

        private class WeekViewHolder {
            TextView labelView;
        }
    }

    /**
     * Copies the unordered HashSet of courses into SortableCourse wrappers and sorts them by first
     * teaching week, so the dialog order does not depend on hash order.
     */
    class CourseDetailAdapter extends BaseAdapter {
        private final ArrayList<SortableCourse> items;
        /**
         * Set only around the height measurement in showCourseDetail.
         */
        public boolean measuring = false;

        public CourseDetailAdapter(HashSet<Course> items) {
            this.items = new ArrayList<>();

            for (Course c : items) {
                this.items.add(new SortableCourse(c));
            }

            Collections.sort(this.items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailViewHolder holder;
            // Rows built while measuring get no holder tag and no text, so a bound row and a
            // measuring row are never mixed up through convertView.
            if (measuring) {
                convertView = LayoutInflater.from(CourseScheduleBaseActivity.this).inflate(R.layout.item_course_detail, parent, false);
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(CourseScheduleBaseActivity.this).inflate(R.layout.item_course_detail, parent, false);
                    holder = new DetailViewHolder();
                    convertView.setTag(holder);

                    holder.firstLineView = convertView.findViewById(R.id.textView_courseName_first);
                    holder.nameView = convertView.findViewById(R.id.textView_courseName);
                    holder.roomView = convertView.findViewById(R.id.textView_room);
                    holder.teacherTimeView = convertView.findViewById(R.id.textView_teacher_time);
                    holder.customMarkView = convertView.findViewById(R.id.textView_course_custom);
                } else {
                    holder = (DetailViewHolder) convertView.getTag();
                }


                SortableCourse sortableCourse = items.get(position);
                Course item = sortableCourse.course;
                String courseName = item.getCourseName();
                holder.nameView.setText(courseName);
                holder.firstLineView.setText(AppUtils.getShortName(courseName));

                String campus = item.getCampus();
                String roomId = item.getRoomId();

                // Each combination of null campus and null room gets its own format, so "null"
                // never appears in the text.
                if (campus == null && roomId == null) {
                    holder.roomView.setText("\u4e0a\u8bfe\u5730\u70b9\uff1a\u672a\u5b9a");
                } else if (campus == null) {
                    holder.roomView.setText(String.format("\u4e0a\u8bfe\u5730\u70b9\uff1a%s", roomId));
                } else if (roomId == null) {
                    holder.roomView.setText(String.format("\u4e0a\u8bfe\u5730\u70b9\uff1a%s\u6821\u533a", campus));
                } else {
                    holder.roomView.setText(String.format("\u4e0a\u8bfe\u5730\u70b9\uff1a%s\u6821\u533a %s", campus, roomId));
                }

                String teacherName = item.getTeacherName();
                // A null or empty teacher name is replaced with a placeholder label.
                if (TextUtils.isEmpty(teacherName)) {
                    teacherName = "\u672a\u5b9a";
                }
                holder.teacherTimeView.setText(String.format("\u6559\u5e08\uff1a%s\uff0c\u5468\u6b21\uff1a%s", teacherName, sortableCourse.weeksText));

                // The first-line view's background must be a GradientDrawable. Its color comes
                // from the same host getColor used for the grid cells, so a course has the same
                // color in both places.
                GradientDrawable background = (GradientDrawable) holder.firstLineView.getBackground();
                background.setColor(getColor(courseName));

                //显示自定义标记
                holder.customMarkView.setVisibility(item instanceof CourseTerm ? View.VISIBLE : View.GONE);
            }

            return convertView;
        }

        class DetailViewHolder {
            TextView firstLineView;
            TextView nameView;
            TextView roomView;
            TextView teacherTimeView;
            View customMarkView;
        }

        /**
         * Parses the course's week string once, keeping the first parsed week as sortKey and the
         * formatted week text for display. A course with no parsed weeks gets sortKey -1, so it
         * sorts before any course that has weeks.
         */
        public class SortableCourse implements Comparable<SortableCourse> {
            final Course course;
            private final String weeksText;
            private int sortKey;

            private SortableCourse(Course course) {
                this.course = course;
                int[] weekArr = AppUtils.parseWeeks(course.getStartEndWeek());
                if (weekArr.length == 0) {
                    sortKey = -1;
                } else {
                    sortKey = weekArr[0];
                }

                weeksText = AppUtils.formatWeeks(weekArr);
            }

            @Override
            public int compareTo(SortableCourse another) {
                return compareSortKey(another);
            }

            public int compareSortKey(SortableCourse another) {
                // Plain subtraction; the keys are week numbers or -1, too small to overflow.
                return this.sortKey - another.sortKey;
            }
        }
    }

    /**
     * One page per week. getItem creates a new WeekFragment whose "week" argument is the page
     * position. weekCount is read from the schedule at construction and then only in
     * notifyDataSetChanged, so getCount stays stable between reloads.
     */
    private class SchedulePagerAdapter extends FragmentStatePagerAdapter {


        private int weekCount;
        private final FragmentManager fragmentManager;

        public SchedulePagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
            weekCount = schedule.getWeekCount();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = new WeekFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("week", position);
            f.setArguments(bundle);
            return f;
        }

        @Override
        public int getCount() {
            return weekCount;
        }

        /**
         * Pages that already exist are not recreated by FragmentStatePagerAdapter, so every live
         * WeekFragment is told to redraw from the new schedule before the base class is notified.
         */
        @Override
        public void notifyDataSetChanged() {
            weekCount = schedule.getWeekCount();

            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null) {
                for (Fragment f : fragmentList) {
                    if (f instanceof WeekFragment) {
                        ((WeekFragment) f).reloadWeek();
                    }
                }
            }
            super.notifyDataSetChanged();
        }

    }

    /**
     * One page of the timetable: 7 weekday columns by 5 slot rows, plus a date header and a
     * highlight for today. bindViews caches the views once per created view. reloadWeek toggles
     * the weekend columns and then calls renderWeek. Schedule data is read through host, which is
     * set in onAttach and cleared in onDetach.
     */
    public static class WeekFragment extends Fragment implements View.OnClickListener {

        private final static int[] rowIds = {
                R.id.schedule_row_0,
                R.id.schedule_row_1,
                R.id.schedule_row_2,
                R.id.schedule_row_3,
                R.id.schedule_row_4
        };
        private final static int[] columnIds = {
                R.id.schedule_column_0,
                R.id.schedule_column_1,
                R.id.schedule_column_2,
                R.id.schedule_column_3,
                R.id.schedule_column_4,
                R.id.schedule_column_5,
                R.id.schedule_column_6
        };
        // 第一维是星期（列），第二维是节次（行）
        private final View[][] cellViews = new View[7][5];
        private final View[] columnHeaders = new View[7];
        private final View[] dayHighlights = new View[7];
        private final CourseButton[][] cells = new CourseButton[7][5];
        private final TextView[] dateLabels = new TextView[7];
        /**
         * Set at the end of bindViews; until then setCoursesVisible and renderWeek return at once,
         * because their view arrays are still empty.
         */
        private boolean viewsReady = false;
        private CourseScheduleBaseActivity host = null;
        private TextView monthLabel;
        private View dayBackground;
        /**
         * Week this page draws: taken from the arguments in onCreateView, and reset to 0 by
         * renderWeek when it is out of range.
         */
        private int currentWeek = -1;

        private void bindViews(View rootView) {
            View titleRow = rootView.findViewById(R.id.schedule_row_title);

            dayBackground = rootView.findViewById(R.id.day_background);

            View first = titleRow.findViewById(R.id.schedule_column_left);
            monthLabel = first.findViewById(R.id.schedule_date);

            for (int i = 0; i < 7; ++i) {
                View column = titleRow.findViewById(columnIds[i]);
                columnHeaders[i] = column;
                dateLabels[i] = column.findViewById(R.id.schedule_date);
                dayHighlights[i] = dayBackground.findViewById(columnIds[i]);
                dayHighlights[i].setVisibility(View.INVISIBLE);
            }

            // Each row covers two numbered periods, so row y shows 2y+1 and 2y+2: row 0 shows 1
            // and 2, and row 4 shows 9 and 10.
            int number = 1;

            for (int y = 0; y < 5; y++) {
                View row = rootView.findViewById(rowIds[y]);
                TextView upperNumber = row.findViewById(R.id.schedule_number_up);
                TextView lowerNumber = row.findViewById(R.id.schedule_number_down);
                upperNumber.setText(String.valueOf(number++));
                lowerNumber.setText(String.valueOf(number++));

                for (int x = 0; x < 7; ++x) {
                    View columnLayout = row.findViewById(columnIds[x]);

                    cellViews[x][y] = columnLayout;

                    View cellRootView = columnLayout.findViewById(R.id.schedule_course_btn);
                    cells[x][y] = new CourseButton(cellRootView);
                    cellRootView.setOnClickListener(this);
                    // These tags are read back in the activity's onClick, which receives clicks
                    // through this fragment's onClick.
                    cellRootView.setTag(R.id.schedule_item_tag_row, y);
                    cellRootView.setTag(R.id.schedule_item_tag_column, x);

                    //最开始全设为不可见
                    cellRootView.setVisibility(View.GONE);
                }
            }

            viewsReady = true;
        }

        /**
         * 显示或隐藏所有周六周日的课程
         */
        private void setCoursesVisible(boolean visible) {
            if (!viewsReady) {
                return;
            }


            int visibility = visible ? View.VISIBLE : View.GONE;
            // Only columns 5 and 6 are changed; columns 0 to 4 are always left as they are.
            for (int x = 5; x < 7; ++x) {
                columnHeaders[x].setVisibility(visibility);
                dayHighlights[x].setVisibility(visibility);
                for (int y = 0; y < 5; ++y) {
                    cellViews[x][y].setVisibility(visibility);
                }
            }
        }

        /**
         * 更新显示课程周次
         * <p/>
         * 注意必须在所有View设为可见或不可见之后再调用该方法
         */
        private void renderWeek(int weekIndex) {
            // Returns with the cells unchanged when there are no weeks. An index outside
            // 0..weekCount-1 falls back to week 0: with 18 weeks, an index of 20 or -1 draws week
            // 0.
            if (!viewsReady) {
                return;
            }

            int weekCount = host.schedule.getWeekCount();
            if (weekCount == 0) {
                return;
            }

            currentWeek = weekIndex;

            if (currentWeek < 0 || currentWeek >= weekCount) {
                currentWeek = 0;
            }

            for (int x = 0; x < 7; ++x) {
                for (int y = 0; y < 5; ++y) {
                    CourseButton cb = cells[x][y];
                    Course course = host.schedule.findCourse(currentWeek, x, y);
                    if (course == null) {
                        //需要隐藏
                        cb.setVisibility(View.GONE);
                    } else {
                        //需要显示
                        cb.setVisibility(View.VISIBLE);

                        // A slot that isFree reports as free still has a course object, but it is
                        // drawn in fixed light gray instead of its course color.
                        if (host.schedule.isFree(currentWeek, x, y)) {
                            //空白课可用颜色EEEEEE
                            cb.setColors(0xFFEEEEEE, dimColor(0xFFEEEEEE));
                        } else {
                            String courseName = course.getCourseName();
                            int color = host.getColor(courseName);
                            cb.setColors(color, dimColor(color));
                        }

                        String room = course.getRoomId();
                        if (TextUtils.isEmpty(room)) {
                            cb.setText(course.getCourseName(), null);
                        } else {
                            // The room line is prefixed with "@"; a null or empty room hides that
                            // line through CourseButton.setText.
                            cb.setText(course.getCourseName(), "@" + room);
                        }
                    }
                }
            }

            // Dates are drawn by starting at the week's startMillis and stepping one day per
            // column.
            CourseTimetable.WeekSpan week = host.schedule.getWeek(currentWeek);

            Calendar today = Calendar.getInstance();
            int todayYear = today.get(Calendar.YEAR);
            int todayMonth = today.get(Calendar.MONTH);
            int todayDay = today.get(Calendar.DAY_OF_MONTH);

            Calendar whichWorkDay = Calendar.getInstance();
            whichWorkDay.setTimeInMillis(week.startMillis);

            //更新日期
            int whichMonth = whichWorkDay.get(Calendar.MONTH);
            // Calendar.MONTH is zero-based; AppUtils.toMonthNumber gives the number shown in the
            // corner label.
            whichMonth = AppUtils.toMonthNumber(whichMonth);
            String monthStr = String.format("%d\u6708", whichMonth);
            monthLabel.setText(monthStr);

            for (int x = 0; x < 7; ++x) {
                int month = whichWorkDay.get(Calendar.MONTH);
                int day = whichWorkDay.get(Calendar.DAY_OF_MONTH);

                TextView textView = dateLabels[x];

                // The highlight is turned on or off only when its state is INVISIBLE or VISIBLE. A
                // weekend highlight hidden as GONE by setCoursesVisible matches neither branch and
                // stays hidden.
                int dayVisibility = dayHighlights[x].getVisibility();
                if (month == todayMonth && day == todayDay && todayYear == whichWorkDay.get(Calendar.YEAR)) {
                    //显示今天的背景框
                    if (dayVisibility == View.INVISIBLE) {
                        dayHighlights[x].setVisibility(View.VISIBLE);
                    }
                } else if (dayVisibility == View.VISIBLE) {
                    dayHighlights[x].setVisibility(View.INVISIBLE);
                }

                int monthNumber = AppUtils.toMonthNumber(month);

                // A column shows its day number, except where the month changes, where it shows
                // the new month instead. For a week starting 29 January, the corner shows January
                // and the columns show 29, 30, 31, then February, then 2, 3 and 4.
                if (monthNumber == whichMonth) {
                    textView.setText(String.valueOf(day));
                } else {
                    whichMonth = monthNumber;
                    String str = String.format("%d\u6708", whichMonth);
                    textView.setText(str);
                }

                whichWorkDay.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        /**
         * Scales each RGB channel by 0x88/255 (about 0.53) and keeps alpha, giving a darker text
         * color. For example, 0xEE (238) becomes 238 * 136 / 255 = 126 (0x7E).
         */
        private static int dimColor(int color) {
            int a = Color.alpha(color);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);

            return Color.argb(a, 0x88 * r / 255, 0x88 * g / 255, 0x88 * b / 255);
        }

        @Override
        public void onClick(View v) {
            host.onClick(v);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The fragment only works inside a CourseScheduleBaseActivity; any other host makes
            // this cast throw.
            host = (CourseScheduleBaseActivity) activity;
        }

        @Override
        public void onDetach() {
            host = null;
            super.onDetach();
        }

        @android.support.annotation.Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.course_schedule_view, container, false);
            bindViews(v);

            Bundle args = getArguments();
            // The "week" argument is put there by SchedulePagerAdapter.getItem.
            currentWeek = args.getInt("week");
            reloadWeek();

            return v;
        }

        public void reloadWeek() {
            // Weekend visibility is set before renderWeek, as renderWeek's note requires.
            setCoursesVisible(host.schedule.hasWeekendCourses());

            renderWeek(currentWeek);
        }

        private class CourseButton {

            private final View root;
            private final TextView nameView;
            private final TextView roomView;

            public CourseButton(View rootView) {
                root = rootView;
                nameView = root.findViewById(R.id.schedule_course_btn_name);
                roomView = root.findViewById(R.id.schedule_course_btn_room);
            }

            /**
             * The cell background must be a LayerDrawable with a GradientDrawable at layer
             * schedule_background_color. Only that layer is recolored, and the dimmed shade is
             * used for both text lines.
             */
            public void setColors(int color, int dimColor) {
                LayerDrawable bg = (LayerDrawable) root.getBackground();
                GradientDrawable gd = (GradientDrawable) bg.findDrawableByLayerId(R.id.schedule_background_color);
                gd.setColor(color);

                //设置字体颜色
                nameView.setTextColor(dimColor);
                roomView.setTextColor(dimColor);
            }

            public void setVisibility(int flag) {
                root.setVisibility(flag);
            }

            public void setText(String name, String room) {
                nameView.setText(name);
                // A null room hides the room line entirely; a later call with a room shows it
                // again.
                if (room == null) {
                    roomView.setVisibility(View.GONE);
                } else {
                    roomView.setVisibility(View.VISIBLE);
                    roomView.setText(room);
                }
            }
        }
    }
}
