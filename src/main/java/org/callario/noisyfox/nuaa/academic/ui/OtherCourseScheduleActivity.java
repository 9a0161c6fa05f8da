/*
 * Searches timetables by a keyword and a query type, then hands the matching courses for a term to
 * the base schedule screen. A collapsible search panel at the top holds a type spinner and a
 * keyword field. Pressing accept copies them into type and keyword, collapses the panel with an
 * animation, and posts a schedule refresh once the collapse ends. loadSchedules reads those two
 * fields to choose the query. saveState sets the title from the type and stores type and keyword,
 * and initViews reads them back on the next start.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.UserPreferences;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;
import org.callario.noisyfox.nuaa.academic.model.Course;
import org.callario.noisyfox.nuaa.academic.model.DataList;

/**
 * 根据关键字查询课表信息
 */
public class OtherCourseScheduleActivity extends CourseScheduleBaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    /**
     * Query type, and also the index into the spinner and into keywordTypes and titleTypes. 1
     * searches course schedules, 2 searches teacher schedules, and any other value searches class schedules.
     * It changes only when the accept button is pressed.
     */
    private int type = 0;
    /**
     * Search text. initViews loads it from preferences, and only the accept button replaces it.
     */
    private String keyword = "";

    private EditText keywordEdit;
    private Spinner typeSpinner;
    private TextView keywordTypeView;
    /**
     * Label text for the keyword field, indexed by spinner position.
     */
    private String[] keywordTypes;
    /**
     * Screen titles indexed by type, applied in saveState.
     */
    private String[] titleTypes;
    private ImageButton expandButton;
    private View expandContent, expandMask;
    private FrameLayout expandContainer;
    /**
     * Whether the search panel is open or opening. setExpanded changes it before its animation
     * starts, so it already holds the target state while the panel moves.
     */
    private boolean expanded;
    /**
     * The running panel animation, kept so that a new toggle can cancel it before starting its
     * own.
     */
    private ValueAnimator expandAnimator=null;

    /**
     * Posts the schedule refresh to run after the collapse animation's end callback has returned.
     */
    private Handler handler = new Handler();

    /**
     * Opens this screen with the user data as the "userData" extra.
     */
    public static void start(Activity activity, UserData data) {
        Intent intent = new Intent(activity, OtherCourseScheduleActivity.class);
        intent.putExtra("userData", data);
        activity.startActivity(intent);
    }

    @Override
    protected List<Course> loadSchedules(UserData ud, AcademicCalendar t) {
        // 提交搜索请求
        List<Course> res = null;
        String encodedKeyword;

        try {
            // Encodes the keyword as UTF-8 for use in a URL, so a space becomes "+". If the
            // encoding fails, the method returns null and no query is sent.
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return res;
        }

        DataList<Course> data;
        // Type 1 queries course schedules and type 2 teacher schedules. Type 0 and every other
        // value query class schedules.
        switch (type) {
            case 1:
                data = AcademicApi.getCourseSchedules(ud, t, encodedKeyword);
                break;
            case 2:
                data = AcademicApi.getTeacherSchedules(ud, t, encodedKeyword);
                break;
            default:
                data = AcademicApi.getClassSchedules(ud, t, encodedKeyword);
                break;
        }

        // A null reply gives a null result. Otherwise each course is changed in place before the
        // list is returned.
        if (data != null) {
            res = data.getDbTable();

            for(Course c:res){
                // Keeps only the text before the first "-", so "3-4" becomes "3". A value with no
                // dash stays whole.
                c.setSections(c.getSections().split("-")[0]);
            }
        }

        return res;
    }

    @Override
    protected String getCustomCourseDisabledReason() {
        // Message saying that only the personal schedule can add custom courses.
        return "只有个人课表才能增加自定义课程！";
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A spinner change only updates the keyword label. The query type itself changes only when
        // accept is pressed.
        if (parent == typeSpinner) {
            //此变化为选择查询类型
            keywordTypeView.setText(keywordTypes[position]);
        } else {
            super.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    protected void saveState() {
        // Titles come from the type last accepted, not from the spinner's current position.
        setTitle(titleTypes[type]);
        SharedPreferences.Editor e = UserPreferences.getInstance().edit();
        e.putInt("OCSActivity_sType", type);
        e.putString("OCSActivity_sKeyword", keyword);
        // Commit the edits!
        e.apply();

        super.saveState();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_course_schedule_other);

        findViewById(R.id.btn_accept).setOnClickListener(this);

        typeSpinner = findViewById(R.id.spinner_type);
        keywordEdit = findViewById(R.id.editText_keyword);
        keywordTypeView = findViewById(R.id.textView_keyword_type);

        UserPreferences p = UserPreferences.getInstance();
        // The defaults are type 0, which queries class schedules, and the student's class ID as
        // keyword. A first search therefore shows the user's own class.
        type = p.getInt("OCSActivity_sType", 0);
        keyword = p.getString("OCSActivity_sKeyword", userData.student.getClassId());

        keywordEdit.setText(keyword);
        // 初始化Spinner
        String[] allTypes = getResources().getStringArray(R.array.course_schedule_types);

        ArrayAdapter<String> typeAdapter =
                new ArrayAdapter<>(this, R.layout.item_spinner_common, R.id.textView_common, allTypes);

        typeSpinner.setAdapter(typeAdapter);
        keywordTypes = getResources().getStringArray(R.array.course_schedule_keyword_types);
        typeSpinner.setOnItemSelectedListener(this);

        typeSpinner.setSelection(type);
        keywordTypeView.setText(keywordTypes[type]);

        titleTypes = getResources().getStringArray(R.array.course_schedule_title_types);

        expandContainer = findViewById(R.id.expand_container_view);
        expandContent = findViewById(R.id.expand_content_view);
        expandMask = findViewById(R.id.expand_mask_view);
        expandButton = findViewById(R.id.expand_btn);
        expandButton.setOnClickListener(this);
        expandMask.setOnClickListener(this);
        // The search panel starts open.
        expanded = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reads the new query and collapses the panel with a refresh. The reload runs only
            // after the collapse animation has ended.
            case R.id.btn_accept: {
                // 提交查询请求
                keyword = keywordEdit.getText().toString();
                type = typeSpinner.getSelectedItemPosition();
                setExpanded(false,true);
            }
            break;
            case R.id.expand_btn: {
                setExpanded(!expanded,false);
            }
            break;
            case R.id.expand_mask_view: {
                setExpanded(false,false);
            }
            break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Animates the search panel to open (true) or closed (false). When refresh is true and the
     * panel is closing, a schedule refresh follows the animation. A request for the current state
     * does nothing. Each call hides the keyboard, cancels any running animation, measures the
     * panel's full height and animates the container between its current and target heights.
     */
    private void setExpanded(boolean newState,boolean refresh){
        if(newState==expanded){
            return;
        }
        AppUtils.toggleKeyboard(this,false);
        expanded = newState;

        // ValueAnimator.cancel runs the old listener's end callback, which sees the already
        // updated expanded flag. The steps below then make the content visible again for the new
        // animation.
        if(expandAnimator!=null){
            expandAnimator.cancel();
            expandAnimator=null;
        }

        int width = expandContainer.getMeasuredWidth();
        // Starting from the current measured height lets a reversal in the middle of an animation
        // continue from where the panel is.
        int startHeight = expandContainer.getMeasuredHeight();
        expandContent.setVisibility(View.VISIBLE);
        resetContainerHeight();
        // The content is made visible and the container is set to wrap_content, then measured at
        // its exact width with unbounded height. This gives the panel's full natural height even
        // when it was collapsed.
        expandContainer.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int fullHeight = expandContainer.getMeasuredHeight();
        int targetHeight = fullHeight;

        // Collapsing animates the height down to 0. Expanding animates it up to the full height.
        if(!newState){
            targetHeight=0;
        }

        // The mask is shown in both directions, and its alpha follows the height.
        expandMask.setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofObject(new HeightEvaluator(fullHeight),startHeight,targetHeight);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The refresh flag reaches the listener only for a collapse that asked for it. Expanding
        // never refreshes.
        animator.setDuration(200).addListener(new ExpandAnimationListener(!newState && refresh));

        expandAnimator=animator;

        animator.start();
    }

    /**
     * Returns the container to wrap_content so that it sizes to its children when no animation is
     * driving its height.
     */
    private void resetContainerHeight(){
        ViewGroup.LayoutParams p = expandContainer.getLayoutParams();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        expandContainer.setLayoutParams(p);
    }

    @Override
    public void onBackPressed() {
        // An open panel is closed first. Only a press while the panel is closed leaves the screen.
        if(expanded){
            setExpanded(false,false);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Interpolates the height and applies each value to the container at once, fading content and
     * mask by height over full height. For example, a full height of 400 and a current height of
     * 100 give an alpha of 0.25.
     */
    private class HeightEvaluator extends IntEvaluator{
        private final int fullHeight;
        public HeightEvaluator(int fullHeight){
            this.fullHeight=fullHeight;
        }

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int height = super.evaluate(fraction, startValue, endValue);
            ViewGroup.LayoutParams p = expandContainer.getLayoutParams();
            p.height = height;
            expandContainer.setLayoutParams(p);

            float alpha = (float) height / fullHeight;

            expandContent.setAlpha(alpha);
            expandMask.setAlpha(alpha);
            return height;
        }
    }

    /**
     * Sets the final state after an animation. Open gives a visible, opaque panel with the
     * collapse icon. Closed gives hidden views with the expand icon and, if asked, a delayed
     * schedule refresh. Either way the container goes back to wrap_content.
     */
    class ExpandAnimationListener implements Animator.AnimatorListener {
        private final boolean refreshAfterCollapse;
        public ExpandAnimationListener(boolean refreshAfterCollapse) {
            this.refreshAfterCollapse = refreshAfterCollapse;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if(expanded){
                expandContent.setVisibility(View.VISIBLE);
                expandContent.setAlpha(1.0f);
                expandMask.setVisibility(View.VISIBLE);
                expandMask.setAlpha(1.0f);
                expandButton.setImageResource(R.drawable.ic_expand_less_white_24dp);
            }else{
                expandContent.setVisibility(View.GONE);
                expandContent.setAlpha(0.0f);
                expandMask.setVisibility(View.GONE);
                expandMask.setAlpha(0.0f);
                expandButton.setImageResource(R.drawable.ic_expand_more_white_24dp);
                if(refreshAfterCollapse) {
                    // Posting with a 1 ms delay runs the refresh after this callback has returned,
                    // not inside it.
                    handler.postDelayed(new ScheduleRefreshRunnable(OtherCourseScheduleActivity.this), 1);
                }
            }
            // With the content gone, wrap_content shrinks the container to its remaining children.
            resetContainerHeight();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
