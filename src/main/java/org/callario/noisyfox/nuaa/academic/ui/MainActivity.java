/*
 * Shows the home screen after login: a spannable grid of function tiles plus two fixed tiles, each
 * opening a feature for the logged-in user. onCreate reads the UserData passed by start, and
 * without it the user is sent back to LoginActivity. FUNCTION_ITEMS drives the grid. The adapter
 * binds label, icon and spans from each row and reports the row's view id as the item id, and
 * onItemClick passes that id to onFunctionSelected as the dispatch key. onCreate also checks that
 * term data is loaded and requests an online config update when it is not. An online-config
 * listener stays registered only between onStart and onStop.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.lucasr.twowayview.ItemClickSupport;
import org.lucasr.twowayview.widget.SpannableGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

public class MainActivity extends Activity implements ItemClickSupport.OnItemClickListener {

    /**
     * One row per grid tile: {view id, label string, icon drawable, column span, row span}, in
     * display order. The view id doubles as the item id and as the case label in
     * onFunctionSelected, so a new row needs a matching case there. Only the toolbox row spans two
     * columns.
     */
    private static int[][] FUNCTION_ITEMS = {
            {
                    R.id.main_item_ded_notification,
                    R.string.main_label_ded_notification,
                    R.drawable.home_ded_notification,
                    1,
                    1},
            {
                    R.id.main_item_community,
                    R.string.main_label_community,
                    R.drawable.home_comm,
                    1,
                    1},
            {
                    R.id.main_item_score,
                    R.string.main_label_score,
                    R.drawable.home_score,
                    1,
                    1},
            {
                    R.id.main_item_course,
                    R.string.main_label_course,
                    R.drawable.home_selectcourse,
                    1,
                    1},
            {
                    R.id.main_item_shared_schedule,
                    R.string.main_label_shared_schedule,
                    R.drawable.home_course_o,
                    1,
                    1},
            {
                    R.id.main_item_toolbox,
                    R.string.main_label_toolbox,
                    R.drawable.home_toolbox,
                    2,
                    1},
            {
                    R.id.main_item_exam_schedule,
                    R.string.main_label_exam_schedule,
                    R.drawable.home_exam,
                    1,
                    1},
            {
                    R.id.main_item_course_selection,
                    R.string.main_label_course_selectionl,
                    R.drawable.home_course_selection,
                    1,
                    1},
            {
                    R.id.main_item_bus_schedule,
                    R.string.main_label_bus_scheduler,
                    R.drawable.home_bus,
                    1,
                    1},
            {
                    R.id.main_item_calendar,
                    R.string.main_label_calendar,
                    R.drawable.home_calendar,
                    1,
                    1},
            {
                    R.id.main_item_telephone,
                    R.string.main_label_telephone,
                    R.drawable.home_telephone,
                    1,
                    1},
            {
                    R.id.main_item_about,
                    R.string.main_label_about,
                    R.drawable.home_about,
                    1,
                    1},
    };

    /**
     * Read from the launching intent in onCreate and handed to most feature screens; null means no
     * login.
     */
    private UserData userData;

    private static class FunctionsAdapter extends RecyclerView.Adapter<FunctionsAdapter.FunctionViewHolder> {

        private final MainActivity activity;

        private FunctionsAdapter(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        /**
         * Returns the row's view id rather than the position, so the id reaching onItemClick
         * matches an R.id case in onFunctionSelected.
         */
        @Override
        public long getItemId(int position) {
            return FUNCTION_ITEMS[position][0];
        }

        @Override
        public int getItemCount() {
            return FUNCTION_ITEMS.length;
        }

        public FunctionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(activity).inflate(R.layout.item_main, parent, false);

            return new FunctionViewHolder(itemView);
        }

        public void bindItemView(FunctionViewHolder holder, int position) {
            holder.labelView.setText(FUNCTION_ITEMS[position][1]);
            holder.iconView.setImageResource(FUNCTION_ITEMS[position][2]);

            View itemView = holder.itemView;
            // The cast holds only while the TwoWayView uses SpannableGridLayoutManager, whose
            // params carry the spans.
            SpannableGridLayoutManager.LayoutParams lp =
                    (SpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();

            int colSpan = FUNCTION_ITEMS[position][3];
            int rowSpan = FUNCTION_ITEMS[position][4];
            // A recycled holder can keep the spans of another row, so they are compared and
            // reassigned. For example, a holder last bound to the toolbox (2 by 1) and now bound
            // to the score row (1 by 1) gets new params. Matching spans skip setLayoutParams and
            // the layout request it triggers.
            if (lp.rowSpan != rowSpan || lp.colSpan != colSpan) {
                lp.rowSpan = rowSpan;
                lp.colSpan = colSpan;

                itemView.setLayoutParams(lp);
            }
        }

        static class FunctionViewHolder extends RecyclerView.ViewHolder {
            final ImageView iconView;
            final TextView labelView;

            FunctionViewHolder(View itemView) {
                super(itemView);

                iconView = itemView.findViewById(R.id.item_icon);
                labelView = itemView.findViewById(R.id.item_label);
            }
        }
    }

    /**
     * The UserData goes under the extra key userData, the same key onCreate reads back with
     * getParcelableExtra.
     */
    public static void start(Activity activity, UserData userData) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("userData", userData);
        activity.startActivity(intent);
    }

    /**
     * Set when onCreate finds no term data and requests an online config update; written only
     * while holding lock.
     */
    boolean dataUpdatePending = false;
    final Object lock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.disablePermanentMenuKey(this);
        UpdateConfig.setDebug(false);
        OnlineConfigAgent.getInstance().setDebugMode(false);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.update(this);

        PushAgent.getInstance(this).onAppStart();

        setContentView(R.layout.activity_main);

        MainClickListener clickListener = new MainClickListener(this);

        // These two tiles sit outside the grid and share one MainClickListener; their ids also
        // have cases in onFunctionSelected.
        findViewById(R.id.main_item_individual_schedule).setOnClickListener(clickListener);
        findViewById(R.id.main_item_free_classroom).setOnClickListener(clickListener);

        TwoWayView list = findViewById(R.id.gridView_functions);
        ItemClickSupport.addTo(list).setOnItemClickListener(this);
        list.setAdapter(new FunctionsAdapter(this));

        userData = getIntent().getParcelableExtra("userData");

        // Opened without a login: the activity redirects to LoginActivity and finishes before the
        // title and term checks run. The grid adapter is already set by this point.
        if (userData == null) {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();

            startActivity(new Intent(this, LoginActivity.class));

            finish();
        } else {
            // The name is shown alone when it equals the user name, otherwise both. For example,
            // name Wang with user name 1234 gives Wang | 1234.
            if (TextUtils.equals(userData.name, userData.username)) {
                setTitle(String.format("%s", userData.name));
            } else {
                setTitle(String.format("%s | %s", userData.name, userData.username));
            }

            // Loading the current term, testing getTerms() and setting the flag happen as one step
            // under lock.
            synchronized (lock) {
                MyApplication myApplication = MyApplication.getInstance();
                myApplication.loadCurrentTerm();
                if (myApplication.getTerms() == null) {
                    //需要更新数据
                    Toast.makeText(this, "尚未更新学期数据，部分功能将在更新完成前不可使用，请耐心等候", Toast.LENGTH_SHORT).show();
                    dataUpdatePending = true;
                    OnlineConfigAgent.getInstance().updateOnlineConfig(this);
                }
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so online config callbacks reach this activity
        // only while it is started.
        OnlineConfigAgent.getInstance().setOnlineConfigListener(new OnlineConfigListener(this));
    }

    @Override
    protected void onStop() {
        OnlineConfigAgent.getInstance().removeOnlineConfigListener();
        super.onStop();
    }

    /**
     * Milliseconds allowed between two Back presses for the second one to exit.
     */
    private static final long DOUBLE_BACK_INTERVAL = 1000;
    private long lastBackPressTime = 0;

    /**
     * The first press records the time and shows a toast; a press within the interval exits. For
     * example, presses at 5000 and 5800 differ by 800, which is at most 1000, so the app exits.
     * Presses at 5000 and 6200 differ by 1200, which toasts again and restarts the window. Since
     * lastBackPressTime starts at 0, the first press only warns.
     */
    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        if ((time - lastBackPressTime) > DOUBLE_BACK_INTERVAL) {
            //第一次点返回键
            lastBackPressTime = time;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            //第二次点返回键
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        // The id is the row's view id from getItemId, narrowed back to int for the switch.
        onFunctionSelected((int) id);
    }

    /**
     * Serves both grid tiles and the two fixed tiles. The about screen and the community SDK open
     * without userData. Course selection shows a category dialog rather than starting a screen
     * directly. Unknown ids do nothing.
     */
    final void onFunctionSelected(int id) {
        switch (id) {
            case R.id.main_item_individual_schedule:
                PersonalCourseScheduleActivity.start(this, userData);
                break;
            case R.id.main_item_free_classroom:
                FreeRoomActivity.start(this, userData);
                break;
            case R.id.main_item_score:
                ScoreActivity.launch(this, userData, ScoreActivity.class);
                break;
            case R.id.main_item_course:
                CourseActivity.launch(this, userData, CourseActivity.class);
                break;
            case R.id.main_item_shared_schedule:
                OtherCourseScheduleActivity.start(this, userData);
                break;
            case R.id.main_item_toolbox:
                ToolboxActivity.start(this, userData);
                break;
            case R.id.main_item_exam_schedule:
                ExamScheduleActivity.launch(this, userData, ExamScheduleActivity.class);
                break;
            case R.id.main_item_ded_notification:
                DedNotificationActivity.start(this, userData);
                break;
            case R.id.main_item_calendar:
                CalendarActivity.launch(this, userData, CalendarActivity.class);
                break;
            case R.id.main_item_bus_schedule:
                BusScheduleActivity.launch(this, userData, BusScheduleActivity.class);
                break;
            case R.id.main_item_telephone:
                TelephoneActivity.launch(this, userData, TelephoneActivity.class);
                break;
            case R.id.main_item_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.main_item_course_selection:
                CourseSelectionActivity.showCategoryDialog(this, userData);
                break;
            case R.id.main_item_community:
                MyApplication.getCommunitySDK().openCommunity(this);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The settings screen's RESULT_OK returns to the login screen and closes this
            // activity. Any other result leaves it open.
            case SettingsActivity.REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    LoginActivity.start(this);
                    finish();
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so that session time counts only while this screen is
        // in front.
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings is handled here and returns true; any other item is passed to the superclass,
        // and its answer is returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                SettingsActivity.start(this, userData);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


}
