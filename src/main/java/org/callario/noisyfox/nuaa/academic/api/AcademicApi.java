/*
 * Client for the academic data service. Logins send the username and password in an auth header
 * built by CryptoUtils; list getters then fetch data keyed by academic year, term and student or
 * another filter, and parse each reply into a DataList through Gson. Each list getter runs through
 * requestList, then requestWithAuth, then deserialize, and any non-200 status or parse failure
 * becomes null rather than an exception. Banners and semesters are not fetched from the service:
 * they are read from online configuration values and parsed the same way. Parse failures are
 * reported to the analytics error reporter before null is returned.
 */
package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.callario.noisyfox.nuaa.academic.model.CourseDetail;
import org.callario.noisyfox.nuaa.academic.model.CourseGrade;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.model.ExamInfo;
import org.callario.noisyfox.nuaa.academic.model.NewsItem;
import org.callario.noisyfox.nuaa.academic.model.Notice;
import org.callario.noisyfox.nuaa.academic.model.RoomInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class AcademicApi {

    /**
     * Shared builder. getGson creates a fresh Gson from it on each call, and Date values are read
     * with this pattern.
     */
    private static final GsonBuilder gsonBuilder = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Generic types are captured once from the TypeToken subclasses, because Gson needs the full
     * parameterized type (for example DataList<CourseGrade>), which erasure would otherwise lose.
     */
    private static final Type xnxqType = new XnxqTypeToken().getType();
    private static final Type gradeType = new GradeListTypeToken().getType();
    private static final Type examType = new ExamListTypeToken().getType();
    private static final Type studyCourseType = new StudyCourseListTypeToken().getType();
    private static final Type scheduleType = new ScheduleListTypeToken().getType();
    private static final Type noticeListType = new NoticeListTypeToken().getType();
    private static final Type noticeType = new NoticeTypeToken().getType();
    private static final Type bannerType = new BannerListTypeToken().getType();
    private static final Type freeRoomType = new FreeRoomListTypeToken().getType();
    /**
     * Indexed by ConfigKey ordinal in getConfigUrl, so this order must match the enum: tel at
     * ordinal 0 reads telURL and calendar at ordinal 4 reads xiaoliURL. An enum constant added
     * without a matching key here makes getConfigUrl throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] configKeys = {
            "telURL",
            "aboutURL",
            "dedHomeURL",
            "schoolBusURL",
            "xiaoliURL",
            "courseSelectURL",
            "isolateCourseSelectURL",
    };

    public static Gson getGson() {
        return gsonBuilder.create();
    }

    /**
     * Returns null for a null body, which requestList passes on for any non-200 reply, and also
     * for any parse failure after reporting it. Callers must treat null as no data, not as an
     * empty list.
     */
    private static <T> DataList<T> deserialize(String data, Type type) {
        if (data == null) {
            return null;
        }

        // Wraps the body as the value of a dbTable member, so a bare array such as [{...}] becomes
        // {dbTable:[{...}]} and maps onto the DataList type. Gson parses strings leniently, so the
        // unquoted key is accepted.
        data = "{dbTable:" + data + "}";

        try {
            return getGson().fromJson(data, type);
        } catch (IllegalStateException e) {
            // Both branches report the expected type and the full wrapped body, keeping the cause,
            // then fall through to return null.
            MobclickAgent.reportError(MyApplication.getInstance(), new IllegalStateException(String.format(
                    "doDeserialize failed: expect type is %s, get %s", type.toString(), data), e));
        } catch (Exception e) {
            MobclickAgent.reportError(MyApplication.getInstance(), new Exception(String.format(
                    "doDeserialize failed: expect type is %s, get %s", type.toString(), data), e));
        }

        return null;
    }

    /**
     * Order matters, because getConfigUrl uses each constant's ordinal to index configKeys.
     */
    public enum ConfigKey {
        tel,
        about,
        ded,
        bus,
        calendar,
        courseSelection,
        isolateCourseSelection,
    }

    /**
     * success is true only for HTTP 200 and unauthorized only for 401. hasUserInfo and user stay
     * false and null unless the login succeeded.
     */
    public static class LoginResult {
        public boolean success;
        public boolean unauthorized;
        public boolean hasUserInfo;
        public UserData user;
    }

    /**
     * Returns null, not a failed LoginResult, when either credential is null. On HTTP 200 the
     * response body becomes user.type and fetchUserInfo is tried; if that fails, success is still
     * true and hasUserInfo stays false.
     */
    public static LoginResult login(String username, String password) {
        if (username == null || password == null) {
            return null;
        }

        // post

        HttpUtil.StringHandler handler = new HttpUtil.StringHandler();
        HttpUtil.postMultipart("http://elective.nuaa.edu.cn/DES/api/user/login",
                CryptoUtils.buildAuthHeader(username, password),
                null,
                handler);

        LoginResult res = new LoginResult();

        // A 401 means the credentials were rejected. Any other non-200 status, for example 500, is
        // a failure with unauthorized false, so callers can tell bad credentials from other
        // errors.
        if (handler.statusCode == 401) {
            // unauthorized
            res.success = false;//登陆失败
            res.unauthorized = true;
        } else if (handler.statusCode != 200) {
            // unknown problem
            res.success = false;//登陆失败
            res.unauthorized = false;
        } else {
            // success
            UserData user = new UserData();
            user.username = username;
            user.password = password;
            user.type = handler.result;
            res.hasUserInfo = false;

            // get user info
            String userInfo = fetchUserInfo(username, password);
            if (userInfo != null) {
                // success
                res.hasUserInfo = true;
                user.userInfo = userInfo;
            }

            res.success = true;//登陆成功
            res.unauthorized = false;
            res.user = user;
        }

        return res;
    }

    /**
     * Builds a JSON object with username and password, encrypts it with CryptoUtils.aesEncrypt and
     * posts it as the single form field param. It returns the userInfo object text only when the
     * status is 200 and the reply's code equals 1; a null encryption result, another status or
     * another code gives null.
     */
    private static String fetchUserInfo(String username, String password) {
        try {
            JSONObject data = new JSONObject();
            //username
            data.put("username", username);
            //password
            data.put("password", password);
            //转换为json字符串
            String datastr = data.toString();
            //加密
            datastr = CryptoUtils.aesEncrypt(datastr);

            if (datastr != null) {

                Map<String, String> para = new HashMap<>();
                para.put("param", datastr);

                HttpUtil.StringHandler handler = new HttpUtil.StringHandler();
                HttpUtil.post("http://api.campus-login.example/Login.php", null, para, true, false, false, handler);
                if (handler.statusCode == 200) {
                    JSONObject res = new JSONObject(handler.result);
                    if (res.getInt("code") == 1) {
                        return res.getJSONObject("userInfo").toString();
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply, or one missing code or userInfo, ends up here, and the method
            // returns null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * methodName is a path under the service's API base. A non-200 reply yields a null body, which
     * deserialize turns into a null result.
     */
    private static <T> DataList<T> requestList(UserData user, String methodName, Type type) {
        String resp = requestWithAuth(String.format("http://elective.nuaa.edu.cn/DES/api/%s", methodName), user);
        return deserialize(resp, type);
    }

    /**
     * Posts multipart to uri with the auth header built from user.username and user.password and
     * null form data. The body is returned only for status 200; otherwise the result is null.
     */
    private static String requestWithAuth(String uri, UserData user) {
        HttpUtil.StringHandler handler = new HttpUtil.StringHandler();
        HttpUtil.postMultipart(uri,
                CryptoUtils.buildAuthHeader(user.username, user.password),
                null,
                handler);
        if (handler.statusCode == 200) {
            return handler.result;
        }
        return null;
    }

    /**
     * Parses a JSON value stored in online configuration under configKey as if it were a service
     * reply. A missing or empty value gives null.
     */
    private static <T> DataList<T> fetchConfigured(String configKey, Type type) {
        return deserialize(getConfig(configKey), type);
    }

    /**
     * The path is grade/<academic year>/<term>/<student id>/gradeForStudent. user.student must be
     * non-null, since its student id is read here and again by the exam, study-course and
     * student-schedule calls below.
     */
    public static DataList<CourseGrade> getGrades(UserData user, AcademicCalendar calendar) {
        return requestList(user,
                String.format("grade/%s/%s/%s/gradeForStudent",
                        calendar.getAcademicYear(),
                        calendar.getAcademicTerm(),
                        user.student.getStudentId()),
                gradeType);
    }

    public static DataList<ExamInfo> getExams(UserData user, AcademicCalendar calendar) {
        return requestList(user,
                String.format("examArrangementStudent/%s/%s/%s/examForStudent",
                        calendar.getAcademicYear(),
                        calendar.getAcademicTerm(),
                        user.student.getStudentId()),
                examType);
    }

    public static DataList<CourseDetail> getStudyCourses(UserData user, AcademicCalendar calendar) {
        return requestList(user,
                String.format("studyCourse/%s/%s/student/%s/studyCourseForStudent",
                        calendar.getAcademicYear(),
                        calendar.getAcademicTerm(),
                        user.student.getStudentId()),
                studyCourseType);
    }

    public static DataList<Course> getStudentSchedules(UserData user, AcademicCalendar calendar) {
        return requestList(user,
                String.format("schedule/%s/%s/student/%s/scheduleByStudentNumber",
                        calendar.getAcademicYear(),
                        calendar.getAcademicTerm(),
                        user.student.getStudentId()),
                scheduleType);
    }

    /**
     * The class number here, and the course name and teacher name in the next two calls, go into
     * the path exactly as passed, with no URL encoding.
     */
    public static DataList<Course> getClassSchedules(UserData user, AcademicCalendar calendar, String classNumber) {
        return requestList(user,
                String.format("schedule/%s/%s/class/%s/scheduleByClassNumber",
                        calendar.getAcademicYear(),
                        calendar.getAcademicTerm(),
                        classNumber),
                scheduleType);
    }

    public static DataList<Course> getCourseSchedules(UserData user, AcademicCalendar calendar, String courseName) {
        return requestList(user,
                String.format("schedule/%s/%s/course/%s/scheduleByCourseName",
                        calendar.getAcademicYear(),
                        calendar.getAcademicTerm(),
                        courseName),
                scheduleType);
    }

    public static DataList<Course> getTeacherSchedules(UserData user, AcademicCalendar calendar, String teacherName) {
        return requestList(user,
                String.format("schedule/%s/%s/teacher/%s/scheduleByTeacherName",
                        calendar.getAcademicYear(),
                        calendar.getAcademicTerm(),
                        teacherName),
                scheduleType);
    }

    /**
     * Requests the latest notices, with the count 20 fixed in the path.
     */
    public static DataList<Notice> getNotices(UserData user) {
        return requestList(user,
                "notice/latestNotice/number/20/latestByNotice",
                noticeListType);
    }

    /**
     * Unlike the list calls, this parses the body directly as one Notice, with no dbTable wrapper
     * and no catch, so a malformed body throws a Gson exception to the caller. A non-200 reply
     * gives a null body, for which Gson returns null.
     */
    public static Notice getNotice(UserData user, int noticeId) {
        String resp = requestWithAuth(String.format("http://elective.nuaa.edu.cn/DES/api/%s",
                String.format("notice/latestNotice/%d/noticeByLatest", noticeId)), user);
        return getGson().fromJson(resp, noticeType);
    }

    /**
     * Banners and semesters need no account: both come from the online configuration values
     * bannersettings and xnxq, not from the service.
     */
    public static DataList<NewsItem> getBanners() {
        return fetchConfigured("bannersettings", bannerType);
    }

    public static DataList<AcademicCalendar> getSemesters() {
        return fetchConfigured("xnxq", xnxqType);
    }

    /**
     * beginCourse and endCourse are formatted as integers. For campus A, periods 1 to 4 and week
     * w, the path is rooms/A/1/4/w/freeRooms.
     */
    public static DataList<RoomInfo> getFreeRooms(UserData user, String campus, int beginCourse, int endCourse, String week) {
        return requestList(user,
                String.format("rooms/%s/%d/%d/%s/freeRooms",
                        campus,
                        beginCourse,
                        endCourse,
                        week),
                freeRoomType);
    }

    /**
     * Maps the enum to its configuration key by ordinal; for example, bus at ordinal 3 reads
     * schoolBusURL. Returns null when that value is unset or empty.
     */
    public static String getConfigUrl(ConfigKey cfg) {
        return getConfig(configKeys[cfg.ordinal()]);
    }

    public static String getConfig(String key) {
        return getConfigOrDefault(key, null);
    }

    /**
     * Reads the current online configuration value for key. Null and empty strings both count as
     * unset and give defCfg.
     */
    public static String getConfigOrDefault(String key, String defCfg) {
        String ret = OnlineConfigAgent.getInstance()
                .getConfigParams(MyApplication.getInstance(), key);
        if (ret == null || ret.isEmpty()) {
            return defCfg;
        }
        return ret;
    }
}
