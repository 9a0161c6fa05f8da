/*
 * Sorts a course list into a 7×5 grid of weekday by section pair, where each cell maps zero-based
 * week numbers to the courses held in that week, and answers free, lookup and merge queries on
 * that grid. setCourses rebuilds every cell and the weekend flag; the constructor calls it with
 * null so the cells exist before any query. computeCurrentWeek separately turns a term's begin and
 * end dates into Monday-to-Sunday WeekSpans and caches them for getWeek and getWeekCount, which
 * stay empty and 0 until it succeeds.
 */
package org.callario.noisyfox.nuaa.academic.api;

import android.text.TextUtils;
import android.util.SparseArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;

/**
 * <pre>
 *     desc   : 一个根据课程信息生成的课表
 * </pre>
 */
@SuppressWarnings("unchecked")
public final class CourseTimetable {

    /**
     * 课程信息
     */
    private final ArrayList<Course> courses = new ArrayList<>();

    /**
     * 存放课程信息的数组
     */
    private final SparseArray<ArrayList<Course>>[][] grid = new SparseArray[7][5];

    /**
     * 周末课程标记
     */
    private boolean weekendFlag = false;

    /**
     * 缓存的周信息
     */
    private final ArrayList<WeekSpan> weeks = new ArrayList<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 方便外部调用获取总周数
     */
    private int weekCount = 0;

    public CourseTimetable() {
        setCourses(null);
    }

    public void setCourses(List<Course> cs) {
        // New SparseArrays replace every cell, so no course from an earlier call stays in the
        // grid.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 5; j++) {
                grid[i][j] = new SparseArray<>();
            }
        }

        // 清空课表
        courses.clear();

        if (cs != null) {
            courses.addAll(cs);
        }

        // 循环构造课表
        boolean weekendFlag = false;
        // The loop walks the copied field list; inside it, the locals courses and weeks hide the
        // fields of the same name.
        for (Course course : courses) {
            String dayOfWeek = course.getDayOfWeek();
            String startEndWeek = course.getStartEndWeek();
            // Courses without a day or a week list stay in getCourses but are never placed in the
            // grid.
            if (!TextUtils.isEmpty(dayOfWeek) && !TextUtils.isEmpty(startEndWeek)) {
                // dayOfWeek is 1-based and becomes row 0–6, with rows 5 and 6 counting as the
                // weekend. sections is halved with integer division into column 0–4, e.g. "3"
                // gives 1, the same column as "2". Values out of range or non-numeric strings
                // throw.
                int day = Integer.parseInt(dayOfWeek) - 1;// 周几
                int section = Integer.parseInt(course.getSections()) / 2;  // 节次

                String[] weeks = startEndWeek.split(",");

                final SparseArray<ArrayList<Course>> weekSparseArray = grid[day][section];
                // 周六、周日
                if (day >= 5) {
                    weekendFlag = true;
                }
                for (String week : weeks) {
                    // The week string is a comma-separated list of 1-based weeks stored 0-based,
                    // e.g. "1,2,3" files the course under keys 0, 1 and 2.
                    int key = Integer.parseInt(week) - 1;//周
                    ArrayList<Course> courses = weekSparseArray.get(key);
                    if (courses == null) {
                        courses = new ArrayList<>();
                        weekSparseArray.put(key, courses);
                    }
                    courses.add(course);
                }
            }
        }

        this.weekendFlag = weekendFlag;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    /**
     * 判断某个位置是否有课
     *
     * @param week    要判断的周
     * @param day     要判断的为星期几
     * @param section 要判断的节次
     * @return true 表示该位置没有课
     */
    public boolean isFree(int week, int day, int section) {
        // week is 0-based, like the keys above; day and section are grid indices 0–6 and 0–4.
        final SparseArray<ArrayList<Course>> sparseArray = grid[day][section];
        final ArrayList<Course> courses = sparseArray.get(week);
        return courses == null;
    }

    /**
     * 获取某个位置的课程
     *
     * @param week    要获取的周
     * @param day     要获取的为星期几
     * @param section 要获取的节次
     * @return 课程，该位置没有课时返回 null
     */
    public Course findCourse(int week, int day, int section) {
        final SparseArray<ArrayList<Course>> sparseArray = grid[day][section];
        // 尝试从指定的周获取课程
        final int size = sparseArray.size();
        if (size <= 0) {
            return null;
        }
        // When the requested week holds no course, the key nearest to it wins. SparseArray keys
        // are ascending and only a strictly smaller distance replaces the current pick, so ties go
        // to the smaller key. Example: keys 2 and 6 with week 4 are both 2 away, so key 2's
        // courses are used.
        ArrayList<Course> courses = sparseArray.get(week);
        if (courses == null) {
            // 尝试从最近的一周获取
            int distance = Math.abs(sparseArray.keyAt(0) - week);
            ArrayList<Course> availableCourses = sparseArray.valueAt(0);
            for (int i = 1; i < size; i++) {
                int d = Math.abs(sparseArray.keyAt(i) - week);
                if (d < distance) {
                    distance = d;
                    availableCourses = sparseArray.valueAt(i);
                }
            }

            // Only the first course in that week's list is returned when several share the slot.
            return availableCourses.get(0);
        } else {
            return courses.get(0);
        }
    }

    /**
     * 获取某个位置的所有课程，将所有周的课程合并
     *
     * @param day     要获取的为星期几
     * @param section 要获取的节次
     * @return 课程列表
     */
    public HashSet<Course> getCoursesAt(int day, int section) {
        final SparseArray<ArrayList<Course>> sparseArray = grid[day][section];
        final int size = sparseArray.size();
        // The HashSet merges a course filed under many weeks into one entry, as far as Course's
        // equals and hashCode allow.
        final HashSet<Course> courses = new HashSet<>();
        for (int i = 0; i < size; i++) {
            ArrayList<Course> sectionCourses = sparseArray.valueAt(i);
            courses.addAll(sectionCourses);
        }
        return courses;
    }

    /**
     * 是否有周末（周六、周日）的课程
     *
     * @return true 表示有周末的课程
     */
    public boolean hasWeekendCourses() {
        return weekendFlag;
    }

    /**
     * 获取周信息和计算当前周
     *
     * @return 当前周的序号（从 0 开始），无法确定时返回 -1
     */
    public int computeCurrentWeek(AcademicCalendar term) {
        if (term == null) {
            return -1;
        }

        try {
            // 获取开学日期
            Date begin = dateFormat.parse(term.getBeginDate());
            Date end = dateFormat.parse(term.getEndDate());

            Calendar calendarDay = Calendar.getInstance();
            // Use Monday as the first day of the week
            calendarDay.setFirstDayOfWeek(Calendar.MONDAY);
            calendarDay.setTime(begin);
            // Convert the begin date's weekday to the app's weekday index
            int beginWeekDayIndex = AppUtils.toWeekdayIndex(calendarDay.get(Calendar.DAY_OF_WEEK));

            // Cause we use monday as first day, we use an offset later.
            int maxCount = (int) ((end.getTime() - begin.getTime()) / (24 * 60 * 60 * 1000L) + 1);
            int maxSpan = (int) Math.ceil((maxCount + (beginWeekDayIndex - 1)) / 7.);

            ArrayList<WeekSpan> weeks = new ArrayList<>();

            final long nowTime = System.currentTimeMillis();
            int result = -1;

            // Reset calendar to Monday
            calendarDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            WeekSpan week;
            for (int i = 1; i <= maxSpan; i++) {
                week = new WeekSpan();
                week.weekNumber = i;
                week.startDay = Calendar.MONDAY;
                week.endDay = Calendar.SUNDAY;
                week.startMillis = calendarDay.getTimeInMillis();
                calendarDay.add(Calendar.DAY_OF_MONTH, 6);
                // Adding one day minus 1 ms to Sunday's start makes the span cover all of Sunday;
                // 24*60*60*1000 = 86,400,000 still fits in an int.
                week.endMillis = calendarDay.getTimeInMillis() + (24 * 60 * 60 * 1000) - 1;// 推迟到周末最后一毫秒

                weeks.add(week);
                calendarDay.add(Calendar.DAY_OF_MONTH, 1);

                // The result is 0-based. If now falls outside every span, the result stays -1, but
                // the weeks are still cached.
                if (nowTime >= week.startMillis && nowTime <= week.endMillis) {
                    result = week.weekNumber - 1;// 当前周（从 0 开始）
                }
            }

            this.weeks.clear();
            this.weeks.addAll(weeks);
            weekCount = maxSpan;

            return result;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取指定周的信息
     *
     * @return 指定周的信息
     */
    public WeekSpan getWeek(int week) {
        // week is 0-based and must be below getWeekCount, or ArrayList throws.
        return weeks.get(week);
    }

    public int getWeekCount() {
        return weekCount;
    }

    // 表示每周时间范围内的相关信息
    public class WeekSpan {
        /**
         * weekNumber is 1-based, unlike the 0-based indices used by computeCurrentWeek and
         * getWeek; computeCurrentWeek overwrites startDay and endDay with Calendar constants.
         */
        public int weekNumber = 0;// 第几周
        public int startDay = 0, endDay = 6;// 起始日期，结束日期（只记录周几，不记录几号）
        public long startMillis = 0, endMillis = 0;// 起始日期，结束日期（时间戳记录）
    }
}
