/*
 * Stores two kinds of course data in one SQLite database: courses the user creates, kept per
 * academic year and term in CustomCourse, and one offline copy of a fetched schedule in
 * SavedCourse, whose term is kept apart as JSON in the default shared preferences. A singleton,
 * created on first use, owns the CourseDbHelper. Its constructor opens and closes a writable
 * database once so both tables exist before any read. saveOfflineData replaces every SavedCourse
 * row, writes the term and then starts the widget service; loadSavedCourses and loadOfflineTerm
 * read those two halves back. Custom courses are keyed by the autoincrement f_id, which CourseTerm
 * carries as a string.
 */
package org.callario.noisyfox.nuaa.academic.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.callario.noisyfox.nuaa.academic.model.CourseTerm;
import org.callario.noisyfox.nuaa.academic.ui.widget.ScheduleWidgetService;

/**
 * <pre>
 *     desc   : 自定义课表、离线数据存储 API
 * </pre>
 */
public class CourseStore {

    /**
     * 内部实例
     */
    private static CourseStore instance;
    /**
     * Used to build the database helper, to reach the default shared preferences and to start the
     * widget service.
     */
    private final Context context;

    /**
     * 获取 {@link CourseStore} 单例
     */
    public static CourseStore getInstance(Context context) {
        // The instance is built only on the first call; later calls ignore their context argument
        // and return that same instance.
        if (instance == null) {
            instance = new CourseStore(context);
        }
        return instance;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 实例实现
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private final SQLiteOpenHelper dbHelper;

    private CourseStore(Context context) {
        this.context = context;
        //获取SQLite辅助类实例
        dbHelper = new CourseDbHelper(context);

        // Opening a writable database runs onCreate or onUpgrade right away, so both tables exist
        // before the first query; the database is closed at once, and later calls reopen it
        // through the helper.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            db.close(); //执行一次强制创建表
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // 内部实现
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    //内建数据库
    private class CourseDbHelper extends SQLiteOpenHelper {
        //数据库文件名
        private static final String TABLE_NAME = "CustomCourse";

        //数据库版本
        private static final int DB_VERSION = 2;

        /**
         * TABLE_NAME is also passed as the database file name, so the file and the custom-course
         * table share the name CustomCourse.
         */
        public CourseDbHelper(Context context) {
            super(context, TABLE_NAME, null, DB_VERSION);
        }

        /**
         * Both statements use IF NOT EXISTS, so onUpgrade can run this method again without
         * failing on tables that already exist. SavedCourse has no id, year or term columns; its
         * term lives in shared preferences.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            //创建用户数据表
            db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] (\n" +
                    "  [f_id] INTEGER primary KEY AUTOINCREMENT, \n" +
                    "  [f_year] TEXT, \n" +
                    "  [f_term] TEXT, \n" +
                    "  [f_teacher] TEXT, \n" +
                    "  [f_name] TEXT, \n" +
                    "  [f_room] TEXT, \n" +
                    "  [f_number] TEXT, \n" +
                    "  [f_day] TEXT, \n" +
                    "  [f_weeks] TEXT, \n" +
                    "  [f_campus] TEXT);\n");
            //创建离线课表
            db.execSQL("CREATE TABLE IF NOT EXISTS [SavedCourse] (\n" +
                    "  [f_teacher] TEXT, \n" +
                    "  [f_name] TEXT, \n" +
                    "  [f_room] TEXT, \n" +
                    "  [f_number] TEXT, \n" +
                    "  [f_day] TEXT, \n" +
                    "  [f_weeks] TEXT, \n" +
                    "  [f_campus] TEXT);\n");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade only reruns onCreate, so existing tables keep their rows and columns, and
            // only tables missing from the file are created.
            onCreate(db);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // 暴露接口
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 读取自定义课表
     *
     * @param calendar 要读取的学期信息
     * @return 自定义课程列表
     */
    public List<CourseTerm> loadCustomCourses(AcademicCalendar calendar) {
        // Rows are filtered on the calendar's year and term through bound arguments. Year and term
        // on each result are copied from the calendar, not read from the row, and f_id becomes the
        // string id that saveCustomCourse and deleteCustomCourse parse back. If the database can't
        // be opened or no row matches, the list is empty.
        ArrayList<CourseTerm> loadedCourses = new ArrayList<>();

        //开始读取
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database != null) {
            Cursor c = database.query(
                    "CustomCourse",
                    null,
                    "f_year=? AND f_term=?",
                    new String[]{calendar.getAcademicYear(), calendar.getAcademicTerm()},
                    null,
                    null,
                    null
            );
            // moveToFirst returns false on an empty result, so the do-while body runs only when at
            // least one row exists.
            if (c.moveToFirst()) {
                do {
                    CourseTerm course = new CourseTerm();
                    course.setId(String.valueOf(c.getInt(c.getColumnIndex("f_id"))));
                    course.setYear(calendar.getAcademicYear());
                    course.setTerm(calendar.getAcademicTerm());
                    course.setTeacherName(c.getString(c.getColumnIndex("f_teacher")));
                    course.setCourseName(c.getString(c.getColumnIndex("f_name")));
                    course.setRoomId(c.getString(c.getColumnIndex("f_room")));
                    course.setSections(c.getString(c.getColumnIndex("f_number")));
                    course.setDayOfWeek(c.getString(c.getColumnIndex("f_day")));
                    course.setStartEndWeek(c.getString(c.getColumnIndex("f_weeks")));
                    course.setCampus(c.getString(c.getColumnIndex("f_campus")));
                    loadedCourses.add(course);
                } while (c.moveToNext());
            }
            c.close();
        }

        return loadedCourses;
    }

    /**
     * 保存自定义课程
     *
     * @param course 要保存的课程
     * @return 是否更新了已有的课程，新插入时返回 false
     */
    public boolean saveCustomCourse(CourseTerm course) {
        // Every column except f_id is taken from the course, so an update overwrites all fields of
        // the row.
        ContentValues cv = new ContentValues();
        cv.put("f_year", course.getYear());
        cv.put("f_term", course.getTerm());
        cv.put("f_teacher", course.getTeacherName());
        cv.put("f_name", course.getCourseName());
        cv.put("f_room", course.getRoomId());
        cv.put("f_number", course.getSections());
        cv.put("f_day", course.getDayOfWeek());
        cv.put("f_weeks", course.getStartEndWeek());
        cv.put("f_campus", course.getCampus());

        //开始保存
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database != null) {
            // A non-null id tries an update of that row first. Example: id "12" with row 12
            // present returns true; id "12" with no such row falls through and inserts a new row
            // under a fresh autoincrement id, returning false. A non-numeric id makes parseInt
            // throw NumberFormatException.
            if (course.getId() != null) {
                int updates = database.update("CustomCourse", cv, "f_id=" + Integer.parseInt(course.getId()), null);
                if (updates > 0) {
                    return true;
                }
            }

            // The id that insert assigns is not put back on the course; loadCustomCourses returns
            // it on the next read.
            database.insert("CustomCourse", null, cv);
        }

        return false;
    }

    /**
     * 删除自定义课程
     *
     * @param course 要删除的课程
     */
    public void deleteCustomCourse(CourseTerm course) {
        // The id must be a numeric string such as loadCustomCourses produces; a null or
        // non-numeric id makes parseInt throw.
        deleteCustomCourseById(Integer.parseInt(course.getId()));
    }

    /**
     * 删除自定义课程
     *
     * @param courseId 要删除的课程 id
     */
    public void deleteCustomCourseById(int courseId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database != null) {
            // Deleting an id that has no row changes nothing.
            database.delete("CustomCourse", "f_id=" + courseId, null);
        }
    }

    /**
     * 保存离线数据
     *
     * @param term    离线课表学期
     * @param courses 离线课程
     */
    public void saveOfflineData(AcademicCalendar term, List<? extends Course> courses) {
        //开始保存
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database != null) {
            // When the database opens, every old offline row is removed before the new ones are
            // inserted, so SavedCourse holds only the latest list; an empty list leaves the table
            // empty.
            database.delete("SavedCourse", null, null);

            for (Course course : courses) {
                ContentValues cv = new ContentValues();
                cv.put("f_teacher", course.getTeacherName());
                cv.put("f_name", course.getCourseName());
                cv.put("f_room", course.getRoomId());
                cv.put("f_number", course.getSections());
                cv.put("f_day", course.getDayOfWeek());
                cv.put("f_weeks", course.getStartEndWeek());
                cv.put("f_campus", course.getCampus());

                database.insert("SavedCourse", null, cv);
            }
        }

        // The term is written even when the database could not be opened. It uses the shared Gson
        // from AcademicApi, the same instance loadOfflineTerm reads with, and apply writes it
        // asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = AcademicApi.getGson();
        editor.putString("offlineTerm", gson.toJson(term));
        editor.apply();

        // The widget service starts last, after the rows and the term have been written.
        ScheduleWidgetService.start(context);
    }

    /**
     * 读取离线数据
     */
    public ArrayList<Course> loadSavedCourses() {
        // Rows come back as plain Course objects in query order, with no id, year or term because
        // SavedCourse stores none; loadOfflineTerm supplies the term.
        ArrayList<Course> loadedCourses = new ArrayList<>();

        //开始读取
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if (database != null) {
            Cursor c = database.query("SavedCourse", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                do {
                    Course course = new Course();
                    course.setTeacherName(c.getString(c.getColumnIndex("f_teacher")));
                    course.setCourseName(c.getString(c.getColumnIndex("f_name")));
                    course.setRoomId(c.getString(c.getColumnIndex("f_room")));
                    course.setSections(c.getString(c.getColumnIndex("f_number")));
                    course.setDayOfWeek(c.getString(c.getColumnIndex("f_day")));
                    course.setStartEndWeek(c.getString(c.getColumnIndex("f_weeks")));
                    course.setCampus(c.getString(c.getColumnIndex("f_campus")));
                    loadedCourses.add(course);
                } while (c.moveToNext());
            }
            c.close();
        }

        return loadedCourses;
    }

    /**
     * 读取离线学期信息
     */
    public AcademicCalendar loadOfflineTerm() {
        // Returns null when no term was saved or when the stored JSON fails to parse; a parse
        // failure is reported through MobclickAgent with the raw string attached.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Gson gson = AcademicApi.getGson();
        String term = prefs.getString("offlineTerm", null);
        if (term != null) {
            // The TypeToken subclass gives Gson the AcademicCalendar type to build.
            Type type = new OfflineTermTypeToken().getType();
            try {
                return gson.fromJson(term, type);
            } catch (Exception e) {
                MobclickAgent.reportError(MyApplication.getInstance(), new IllegalStateException("offlineTerm parse failed: " + term, e));
            }
        }
        return null;
    }
}
