/*
 * Shows the logged-in student's own timetable for a term. It merges the courses fetched from the
 * academic API with the custom courses stored locally for that term. On setup it may show an info
 * card whose title and text come from remote config, with defaults. The card stays fully opaque
 * for three seconds, and touch and animation listeners receive its fade-out animation.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.List;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.api.CourseStore;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.callario.noisyfox.nuaa.academic.model.CourseTerm;
import org.callario.noisyfox.nuaa.academic.model.DataList;

/**
 * Activity for 个人课表信息
 */
public class PersonalCourseScheduleActivity extends CourseScheduleBaseActivity {

    /**
     * Opens this screen with the user data as the "userData" extra.
     */
    public static void start(Activity activity, UserData data) {
        Intent intent = new Intent(activity, PersonalCourseScheduleActivity.class);
        intent.putExtra("userData", data);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_course_schedule_personal);

        showInfoCard();
    }

    /**
     * Set to true only when the info card is shown.
     */
    boolean infoShown = false;

    @Override
    protected List<Course> loadSchedules(UserData ud, AcademicCalendar t) {
        DataList<Course> data = AcademicApi.getStudentSchedules(ud, t);

        if (data == null) {
            // A null reply gives a null result, and in that case custom courses are not loaded
            // either.
            return null;
        }
        List<Course> res = data.getDbTable();

        for(Course c:res){
            // Keeps only the text before the first "-", so "1-2" becomes "1".
            c.setSections(c.getSections().split("-")[0]);
        }

        List<CourseTerm> customCourse = CourseStore.getInstance(this).loadCustomCourses(t);
        if (customCourse != null) {
            // Custom courses for the same term are appended after the fetched ones.
            res.addAll(customCourse);
        }

        return res;
    }

    private void showInfoCard(){
        View root = findViewById(R.id.infoView);
        boolean showCard=true;
        String showStr = AcademicApi.getConfig("personalScheduleAlerShow");
        // Only the exact value "0" hides the card. A missing or different value shows it.
        if("0".equals(showStr)){
            showCard=false;
        }

        if(!showCard){
            root.setVisibility(View.GONE);
        }else{
            infoShown = true;
            TextView titleView = root.findViewById(R.id.textView_info_title);
            TextView contentView = root.findViewById(R.id.textView_info_content);
            String title = AcademicApi.getConfigOrDefault("personalScheduleAlerTitle", "注意事项");
            String content = AcademicApi.getConfigOrDefault("personalScheduleAlerSubtitle", "体育课和实践课程不在本课表中，请使用班级课表查询");
            titleView.setText(title);
            contentView.setText(content);

            // An alpha animation from 1 to 1 keeps the card fully opaque for its 3000 ms, so it
            // works as a timed hold before the fade-out.
            AlphaAnimation fadeIn = new AlphaAnimation(1,1);
            final AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeIn.setDuration(3000);
            fadeOut.setDuration(500);

            fadeIn.setAnimationListener(new FadeInListener(this, root, fadeOut));

            fadeOut.setAnimationListener(new FadeOutListener(this, root));
            root.startAnimation(fadeIn);

            // Touching the card also receives the fade-out animation.
            root.setOnTouchListener(new TouchFadeListener(this, root, fadeOut));
        }
    }
}
