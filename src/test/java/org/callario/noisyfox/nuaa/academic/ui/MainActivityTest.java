/*
 * Checks MainActivity's function grid, the two-press exit on back, the late arrival of online term
 * parameters and the community entry. It also checks a MainGridView laid out with an adapter set
 * in code. setUp resets the app and logs in, and open builds MainActivity from that user's intent,
 * then waits once. started reads and consumes the next started intent and returns its class name,
 * or null when nothing was started.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.TestSupport;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.ui.controls.MainGridView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private UserData user;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Unlike LoggedInTest, this setup does not load the online parameters first.
        user = TestSupport.login();
    }

    private MainActivity open() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, TestSupport.intent(MainActivity.class, user));
        c.setup();
        TestSupport.waitFor(() -> true);
        return c.get();
    }

    private static String started(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void gridShowsTwelveFunctionsAndOpensThem() {
        MainActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.gridView_functions);
        // The grid must hold twelve laid-out children; the tile at index 5 must be twice as wide
        // as the tile at index 2, within 8 pixels.
        assertEquals(12, grid.getChildCount());
        View score = grid.getChildAt(2);
        View toolbox = grid.getChildAt(5);
        assertEquals(2 * score.getWidth(), toolbox.getWidth(), 8);

        // Each click is checked right away, because started consumes the intent and a later call
        // would see the next one.
        score.performClick();
        assertEquals(ScoreActivity.class.getName(), started(activity));
        toolbox.performClick();
        assertEquals(ToolboxActivity.class.getName(), started(activity));
        activity.findViewById(R.id.main_item_individual_schedule).performClick();
        assertEquals(PersonalCourseScheduleActivity.class.getName(), started(activity));
        activity.findViewById(R.id.main_item_free_classroom).performClick();
        assertEquals(FreeRoomActivity.class.getName(), started(activity));

        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), started(activity));
    }

    @Test
    public void gridBuiltInCodeLaysOutItsItems() {
        // A MainGridView built in code with only a context, given a one-item adapter and measured
        // and laid out at exactly 100 by 100, must still attach its single child.
        MainGridView grid = new MainGridView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new LinearLayoutManager(grid.getContext()));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 100, 100);
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = open();
        // The first back press only shows a warning toast; the press that follows it finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(TestSupport.toastShown("再按一次退出程序"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsArriveWithTheOnlineParameters() {
        // The saved proxy port is restored as soon as main has opened, so only the start-up fetch
        // meets the dead port.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing answers: the parameters are not there yet
        MainActivity activity = open();
        System.setProperty("http.proxyPort", port);
        assertTrue(TestSupport.toastShown("尚未更新学期数据，部分功能将在更新完成前不可使用，请耐心等候"));
        // dataUpdatePending stays set until the terms arrive. A manual updateOnlineConfig, run
        // with the real port back in place, clears the flag, fills the terms and sets the current
        // term from them.
        assertTrue(activity.dataUpdatePending);

        OnlineConfigAgent.getInstance().updateOnlineConfig(activity);
        TestSupport.waitFor(() -> !activity.dataUpdatePending);
        assertNotNull(MyApplication.getInstance().getTerms());
        assertEquals("2016-2017_2", MyApplication.getInstance().getCurrentTerm().toString());
    }

    @Test
    public void communityOpensItsStandIn() {
        MainActivity activity = open();
        // Choosing the community item shows the SDK's unavailable message and starts no activity.
        activity.onFunctionSelected(R.id.main_item_community);
        assertTrue(TestSupport.toastShown(CommunitySDK.UNAVAILABLE));
        assertNull(started(activity));
    }
}
