/*
 * Lists the user's course grades for a term in the titled-list screen. Each row shows the course
 * name and two detail lines, credit with coefficient and then either the score with grade point or
 * the reason no score exists. A menu item opens the toolbox at the GPA page.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.api.site.PageFactory;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.CourseGrade;
import org.callario.noisyfox.nuaa.academic.model.DataList;

public class ScoreActivity extends TitledListActivity<CourseGrade> {

    @Override
    protected DataList<CourseGrade> fetchData(UserData userData, AcademicCalendar term) {
        // 获取成绩
        return AcademicApi.getGrades(userData, term);
    }

    @Override
    public void bindItem(CourseGrade course,ItemViewHolder h){
        String title = course.getCourseName();

        String score = course.getExamScore();

        if(TextUtils.isEmpty(score)){
            score= "无成绩，原因："+course.getRetakeReason();
        }else{
            score= String.format("成绩：%s，绩点：%.1f", score, course.getCourseGradePoint());
        }

        String info = String.format("学分：%s，系数：%.2f\n%s",
                course.getCredit(), course.getGradePoint(), score);

        h.titleView.setText(title);
        h.detailView.setText(info);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_score, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_score_detail) {
            // The GPA page goes to PageFactory.createPage. If no page results, the toolbox opens
            // its drawer instead.
            ToolboxActivity.start(this, userData, PageFactory.PAGE_GPA);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
