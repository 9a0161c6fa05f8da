/*
 * Web-view screen that shows one tool page at a time, chosen from a side drawer or passed in as a
 * tool number. Each tool is shown by replacing the current VcodeLoginController with a new one for
 * that site, which gets a ToolboxUpdater. A term change redisplays currentTool. Cookie sync in
 * UserPreferences runs only while the screen is resumed.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.UserPreferences;
import org.callario.noisyfox.nuaa.academic.api.site.PageFactory;
import org.callario.noisyfox.nuaa.academic.api.site.Site;

public class ToolboxActivity extends WebViewActivity {

    DrawerLayout drawerLayout = null;
    private ListView drawerList = null;
    View emptyView = null;

    Site currentTool = null;

    private VcodeLoginController loginController = null;

    /**
     * Opens the toolbox straight at the given tool number.
     */
    public static void start(Activity activity, UserData ud, int tool){
        Intent intent = new Intent(activity, ToolboxActivity.class);
        intent.putExtra("userData", ud);
        intent.putExtra("tool", tool);
        activity.startActivity(intent);
    }

    /**
     * With no "tool" extra, onPostCreate reads -1.
     */
    public static void start(Activity activity, UserData ud){
        Intent intent = new Intent(activity, ToolboxActivity.class);
        intent.putExtra("userData", ud);
        activity.startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Cookie sync stops before the base pause runs and starts again after the base resume, so
        // it runs only between the two.
        UserPreferences.getInstance().stopCookieSync();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UserPreferences.getInstance().startCookieSync();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Wide viewport, overview mode and built-in zoom together let a desktop-width page fit the
        // screen and still be zoomed.
        WebSettings settings=webView.getSettings();

        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // A controller with no site is created first, so that the first showTool always has one to
        // cancel.
        loginController = new VcodeLoginController(this,null,null);

        int toolType = getIntent().getIntExtra("tool",-1);
        Site page = PageFactory.createPage(toolType);
        // When no page results for the tool number, the drawer opens so the user can pick one.
        // Otherwise the drawer list's position is set to the same number as the tool.
        if(page==null){
            // 未指定工具时在抽屉里选择
            drawerLayout.openDrawer(Gravity.START);
        }else{
            drawerList.setSelection(toolType);
            showTool(page);
        }
    }

    /**
     * The old controller is cancelled before it is replaced, so only one controller is live at a
     * time.
     */
    final void showTool(Site site){
        loginController.cancel();
        loginController=new VcodeLoginController(this,site,new ToolboxUpdater(this,site));
    }

    @Override
    protected void onCurrentTermChanged() {
        showTool(currentTool);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_toolbox);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // onPostCreate uses the drawer and list found here.
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        emptyView = findViewById(R.id.view_empty);

        ArrayAdapter<String> drawerAdapter =
                new ArrayAdapter<>(this, R.layout.item_drawer, R.id.textView_common);
        // Drawer rows are the PageFactory titles in order, so a row's position is what the code
        // uses as the tool number.
        drawerAdapter.addAll(PageFactory.titles);

        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new ToolboxItemClickListener(this));
    }

    @Override
    protected boolean goBackIfPossible() {
        return false;
    }
}
