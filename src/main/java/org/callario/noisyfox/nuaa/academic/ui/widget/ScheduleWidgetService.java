/*
 * Keeps the schedule widget's position (week, weekday, page) in service fields between intents and
 * redraws the 4x3 widget after each one. Each intent carries an action code. Navigation codes
 * shift the week, day or page. Any other code reloads the saved term and courses from CourseStore
 * and jumps to today. The week is then clamped to the timetable, buildViews renders either a
 * prompt or that day's courses three to a page, and the result replaces every
 * ScheduleWidget_4x3_Provider instance. The widget's buttons broadcast ACTION_SCHEDULE_UPDATE, and
 * the provider turns that back into a start of this service.
 */
package org.callario.noisyfox.nuaa.academic.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;

import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.api.CourseStore;
import org.callario.noisyfox.nuaa.academic.api.CourseTimetable;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;

public class ScheduleWidgetService extends QueuedIntentService {
    protected static final String ACTION_SCHEDULE_UPDATE = "org.callario.noisyfox.nuaa.academic.SCHEDULE_UPDATE";
    protected static final String EXTRA_ACTION_KEY = "org.callario.noisyfox.nuaa.academic.EXTRA_ACTION";
    protected static final int ACTION_PREV_WEEK = 0;
    protected static final int ACTION_NEXT_WEEK = 1;
    protected static final int ACTION_PREV_DAY = 4;
    protected static final int ACTION_NEXT_DAY = 5;
    protected static final int ACTION_PREV_PAGE = 2;
    protected static final int ACTION_NEXT_PAGE = 3;
    /**
     * Any code the switch in onHandleIntent does not match, this one included, takes the default
     * branch and reloads.
     */
    protected static final int ACTION_REFRESH = -1;
    /**
     * One row per visible course slot; columns are the row container (toggled for visibility),
     * period text, course name and place.
     */
    private static final int[][] COURSE_VIEW_IDS = {{R.id.layout_appwidget_number1, R.id.textView_appwidget_number1, R.id.textView_appwidget_name1, R.id.textView_appwidget_place1}, {R.id.layout_appwidget_number2, R.id.textView_appwidget_number2, R.id.textView_appwidget_name2, R.id.textView_appwidget_place2}, {R.id.layout_appwidget_number3, R.id.textView_appwidget_number3, R.id.textView_appwidget_name3, R.id.textView_appwidget_place3}};

    /**
     * Stays false until loadSchedule finds a saved term, so a navigation intent that arrives
     * before any refresh shows the prompt layout.
     */
    private boolean hasSchedule = false;

    private int initialWeek = -1;//当前周数
    /**
     * Zero-based; the title shows week + 1, and onHandleIntent clamps it after every action.
     */
    private int week = -1;
    /**
     * Zero-based index into the day_of_week array; the wrap loops in onHandleIntent keep it in
     * 0..6.
     */
    private int dayOfWeek = 0;
    private int pageIndex = 0;//当前页
    /**
     * Filled by loadSchedule and reused by every later navigation intent until the next refresh.
     */
    private final CourseTimetable scheduleCache = new CourseTimetable();

    public ScheduleWidgetService() {
        super(ScheduleWidgetService.class.getSimpleName());
    }

    public static void start(Context context) {
        startWithAction(context, ACTION_REFRESH);
    }

    /**
     * Each call queues one intent on the worker thread, and onHandleIntent reads the action back
     * from EXTRA_ACTION_KEY.
     */
    public static void startWithAction(Context context, int action) {
        Intent intent = new Intent(context, ScheduleWidgetService.class);
        intent.putExtra(EXTRA_ACTION_KEY, action);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ScheduleWidgetService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without the extra is treated as a refresh.
        int action = intent.getIntExtra(EXTRA_ACTION_KEY, ACTION_REFRESH);

        switch (action) {
            case ACTION_NEXT_WEEK:
                week++;
                break;
            case ACTION_PREV_WEEK:
                week--;
                break;
            case ACTION_PREV_DAY:
                dayOfWeek--;
                // Wraps into the previous week, e.g. day 0 goes to -1, then becomes day 6 of week
                // - 1.
                while (dayOfWeek < 0) {
                    week = week - 1;
                    dayOfWeek = dayOfWeek + 7;
                }
                break;
            case ACTION_NEXT_DAY:
                dayOfWeek++;
                // Wraps into the next week, e.g. day 6 goes to 7, then becomes day 0 of week + 1.
                while (dayOfWeek >= 7) {
                    week = week + 1;
                    dayOfWeek = dayOfWeek - 7;
                }
                break;
            // Page changes are not checked here; buildViews clamps pageIndex to the chosen day's
            // page count.
            case ACTION_PREV_PAGE:
                pageIndex--;
                break;
            case ACTION_NEXT_PAGE:
                pageIndex++;
                break;
            default:
                loadSchedule(this);
                break;
        }

        // Clamps the week after any action, e.g. with 18 weeks, week 18 becomes 17. So stepping
        // past the last day leaves dayOfWeek at 0 while the week stays at 17.
        int maxWeek = scheduleCache.getWeekCount();
        if (week < 0) {
            week = 0;
        } else if (week >= maxWeek) {
            week = maxWeek - 1;
        }

        // Views are rebuilt after every intent, including a refresh that found no saved term.
        RemoteViews views = buildViews(this);

        // Updating by ComponentName replaces the views of all placed instances of this provider at
        // once.
        ComponentName widget = new ComponentName(this, ScheduleWidget_4x3_Provider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(widget, views);
    }

    private void loadSchedule(Context context) {
        CourseStore store = CourseStore.getInstance(context);
        //academic_calendar
        AcademicCalendar academicCalendar = store.loadOfflineTerm();
        // With no saved term, the week, day and cached courses keep their previous values; only
        // the flag changes.
        if (academicCalendar == null) {
            hasSchedule = false;
            return;
        }
        hasSchedule = true;

        initialWeek = scheduleCache.computeCurrentWeek(academicCalendar);
        // Courses are replaced on every refresh, so the cache tracks what CourseStore has saved.
        scheduleCache.setCourses(store.loadSavedCourses());

        Calendar calendar = Calendar.getInstance();
        int currentWeekday = AppUtils.toWeekdayIndex(calendar.get(Calendar.DAY_OF_WEEK));
        // The converted weekday index minus one becomes the zero-based dayOfWeek.
        dayOfWeek = currentWeekday - 1;
        // A refresh always jumps back to the current week and day; pageIndex is not reset here.
        week = initialWeek;
    }

    private RemoteViews buildViews(Context context) {
        RemoteViews views;

        if (!hasSchedule) {
            views = new RemoteViews(context.getPackageName(), R.layout.appwidget_schedule_init);
            views.setTextViewText(R.id.textView_appwidget_message, "没有保存本地课表，赶快去试试下载课表功能吧！");
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.appwidget_schedule_4x3);

            String[] dayOfWeekStr = context.getResources().getStringArray(R.array.day_of_week);
            // dayOfWeek indexes day_of_week directly, so that array is read at positions 0..6.
            views.setTextViewText(R.id.textView_appwidget_title, String.format("第%d周 %s", week + 1, dayOfWeekStr[dayOfWeek]));

            //绑定点击事件
            Intent reloadIntent = new Intent(ACTION_SCHEDULE_UPDATE);
            reloadIntent.putExtra(EXTRA_ACTION_KEY, ACTION_REFRESH);
            // Each button uses its own request code (1 to 5). Intents with the same action count
            // as equal whatever their extras, so a shared code would let FLAG_UPDATE_CURRENT
            // overwrite one button's action with another's.
            views.setOnClickPendingIntent(R.id.textView_appwidget_title, PendingIntent.getBroadcast(context, 1, reloadIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent prevIntent = new Intent(ACTION_SCHEDULE_UPDATE);
            prevIntent.putExtra(EXTRA_ACTION_KEY, ACTION_PREV_DAY);
            // Although the id says week, this button sends ACTION_PREV_DAY and steps one day; the
            // next button likewise steps one day forward.
            views.setOnClickPendingIntent(R.id.btn_appwidget_prevWeek, PendingIntent.getBroadcast(context, 2, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent nextIntent = new Intent(ACTION_SCHEDULE_UPDATE);
            nextIntent.putExtra(EXTRA_ACTION_KEY, ACTION_NEXT_DAY);
            views.setOnClickPendingIntent(R.id.btn_appwidget_nextWeek, PendingIntent.getBroadcast(context, 3, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent prevPageIntent = new Intent(ACTION_SCHEDULE_UPDATE);
            prevPageIntent.putExtra(EXTRA_ACTION_KEY, ACTION_PREV_PAGE);
            views.setOnClickPendingIntent(R.id.btn_appwidget_pageUp, PendingIntent.getBroadcast(context, 4, prevPageIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent nextPageIntent = new Intent(ACTION_SCHEDULE_UPDATE);
            nextPageIntent.putExtra(EXTRA_ACTION_KEY, ACTION_NEXT_PAGE);
            views.setOnClickPendingIntent(R.id.btn_appwidget_pageDown, PendingIntent.getBroadcast(context, 5, nextPageIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            //载入数据
            ArrayList<CourseSlot> sourceList = new ArrayList<>();
            // Five slots per day; slot i covers periods 2i+1 and 2i+2, e.g. i = 2 gives
            // startPeriod 5 and the text "5-6". Busy slots with no course found are skipped.
            for (int i = 0; i < 5; i++) {
                boolean isFree = scheduleCache.isFree(week, dayOfWeek, i);
                if (!isFree) {
                    Course course = scheduleCache.findCourse(week, dayOfWeek, i);
                    if (course != null) {
                        CourseSlot courseSlot = new CourseSlot(course, i * 2 + 1);
                        sourceList.add(courseSlot);
                    }
                }
            }

            if (sourceList.isEmpty()) {
                //没有课
                views.setViewVisibility(R.id.layout_appwidget_course, View.GONE);
                views.setViewVisibility(R.id.layout_appwidget_noClass, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.layout_appwidget_course, View.VISIBLE);
                views.setViewVisibility(R.id.layout_appwidget_noClass, View.GONE);

                int total = sourceList.size();
                // Pages hold three items, e.g. 7 courses give maxPageIndex 2 and 3 courses give 0.
                int maxPageIndex = (total - 1) / 3;
                if (pageIndex < 0) {
                    pageIndex = 0;
                } else if (pageIndex > maxPageIndex) {
                    pageIndex = maxPageIndex;
                }

                // The window ends at the page's last item and is then pulled back to three items.
                // For 5 courses on page 1: start 3, end 5 becomes 4, start becomes 2, so items
                // 2..4 are shown. For 2 courses: end 1, start -1 becomes 0.
                int startIndex = pageIndex * 3;
                int endIndex = startIndex + 2;
                if (endIndex >= total) {
                    endIndex = total - 1;
                }
                startIndex = endIndex - 2;
                if (startIndex < 0) {
                    startIndex = 0;
                }

                // i carries into the next loop, so rows after the last shown item get hidden.
                int i = 0;
                for (; i < 3; i++) {
                    int idx = startIndex + i;
                    if (idx > endIndex) {
                        break;
                    } else {
                        CourseSlot slot = sourceList.get(idx);
                        Course course = slot.course;

                        views.setTextViewText(COURSE_VIEW_IDS[i][1], String.format("%d-%d", slot.startPeriod, slot.startPeriod + 1));
                        views.setTextViewText(COURSE_VIEW_IDS[i][2], course.getCourseName());

                        String campus = course.getCampus();
                        String room = course.getRoomId();
                        String place;
                        // Missing campus and room fall back to a placeholder, campus alone gets a
                        // suffix, and room alone is shown as is.
                        if (campus == null && room == null) {
                            place = "未定";
                        } else {
                            if (campus == null) {
                                place = room;
                            } else {
                                if (room == null) {
                                    place = String.format("%s校区", campus);
                                } else {
                                    place = String.format("%s校区 %s", campus, room);
                                }
                            }
                        }
                        views.setTextViewText(COURSE_VIEW_IDS[i][3], place);

                        views.setViewVisibility(COURSE_VIEW_IDS[i][0], View.VISIBLE);
                    }
                }
                for (; i < 3; i++) {
                    //剩下隐藏掉
                    views.setViewVisibility(COURSE_VIEW_IDS[i][0], View.INVISIBLE);
                }

                //设置翻页可见性
                if (pageIndex > 0) {//可以向上翻页
                    views.setViewVisibility(R.id.btn_appwidget_pageUp, View.VISIBLE);
                    views.setViewVisibility(R.id.btn_appwidget_pageUp_dis, View.GONE);
                } else {//已经是第一页
                    views.setViewVisibility(R.id.btn_appwidget_pageUp, View.GONE);
                    views.setViewVisibility(R.id.btn_appwidget_pageUp_dis, View.VISIBLE);
                }
                if (pageIndex < maxPageIndex && maxPageIndex > 0) {//可以向下翻页
                    views.setViewVisibility(R.id.btn_appwidget_pageDown, View.VISIBLE);
                    views.setViewVisibility(R.id.btn_appwidget_pageDown_dis, View.GONE);
                } else {//已经是最后一页
                    views.setViewVisibility(R.id.btn_appwidget_pageDown, View.GONE);
                    views.setViewVisibility(R.id.btn_appwidget_pageDown_dis, View.VISIBLE);
                }

            }
        }

        PackageManager pm = context.getPackageManager();
        // Tapping anywhere else on the widget opens the app's launcher activity; this is added to
        // both layouts.
        Intent i = pm.getLaunchIntentForPackage(context.getPackageName());
        //整个窗口的点击事件
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
        views.setOnClickPendingIntent(R.id.layout_appwidget_base, pi);

        return views;
    }

    /**
     * Pairs a course with the first period of its two-period slot (odd, 1-based).
     */
    private class CourseSlot {
        public final Course course;
        public final int startPeriod;

        public CourseSlot(Course course, int startPeriod) {
            this.course = course;
            this.startPeriod = startPeriod;
        }
    }
}
