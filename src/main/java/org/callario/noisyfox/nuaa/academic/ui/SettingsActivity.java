/*
 * Settings screen started for a result. It sets up the push agent on create, reports analytics
 * sessions on resume and pause, and has a logout button. The button opens a confirmation dialog,
 * and its OK button runs the logout listener. The home button in the action bar closes the screen.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

public class SettingsActivity extends Activity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult, so the caller can tell this screen's result
     * from others.
     */
    public static final int REQUEST_CODE = 1;

    public static void start(Activity activity, UserData ud) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra("userData", ud);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.disablePermanentMenuKey(this);

        // Tells the Umeng push agent that the app has started, each time this screen is created.
        PushAgent.getInstance(this).onAppStart();

        setContentView(R.layout.activity_settings);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The action-bar up button just finishes, which returns to the screen that started
            // this one.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        // MobclickAgent onResume and onPause are called in pairs so that Umeng analytics can time
        // this screen's session.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                confirmLogout();
                break;
        }
    }

    /**
     * The confirmation asks whether to log out. OK runs LogoutConfirmListener, and cancel has no
     * listener.
     */
    private void confirmLogout() {
        CostumeDialog.Builder b = new CostumeDialog.Builder(this);
        b.setMessage("你确定要退出登录吗？")
                .setPositiveButton(R.string.button_ok, new LogoutConfirmListener(this))
                .setNegativeButton(R.string.button_cancel, null);
        b.show();
    }

}
