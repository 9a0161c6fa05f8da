/*
 * Signs a user in to the academic system and sends students on to the main screen. onCreate sets
 * up analytics, push and update checks, then fills the form from UserPreferences; when both a user
 * name and a password were saved, it logs in at once. login hands the field contents to a
 * LoginThread and marks a login as in flight. postLoginResult moves a result onto the UI thread,
 * and handleLoginResult clears the flag, saves the credentials and cached user info, and opens
 * MainActivity. While a login runs, the update dialog is held back, and each failure path restores
 * it through showPendingUpdate.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import org.callario.noisyfox.nuaa.academic.AppUtils;
import org.callario.noisyfox.nuaa.academic.PushLoginManager;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.UserPreferences;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;
import org.callario.noisyfox.nuaa.academic.model.Student;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    View loginButton;
    private CheckBox autoLoginCheckBox;
    EditText userNameEdit;
    EditText passwordEdit;

    /**
     * Update response held back while a login runs; null means nothing is waiting.
     */
    UpdateResponse pendingUpdate = null;

    /**
     * Set when a LoginThread starts and cleared in handleLoginResult; while it is set, login
     * returns early, so repeated clicks or Enter presses start only one thread.
     */
    private volatile boolean loggingIn = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Turns the automatic update popup back on, then shows any response that was held back.
     * Clearing pendingUpdate afterwards keeps the same dialog from appearing twice.
     */
    private void showPendingUpdate() {
        UmengUpdateAgent.setUpdateAutoPopup(true);
        if (pendingUpdate != null) {
            UmengUpdateAgent.showUpdateDialog(this, pendingUpdate);
            pendingUpdate = null;
        }
    }

    private void disableUpdatePopup() {
        UmengUpdateAgent.setUpdateAutoPopup(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateConfig.setDebug(false);
        OnlineConfigAgent.getInstance().setDebugMode(false);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);

        PushLoginManager.enablePush();

        //自动更新
        UmengUpdateAgent.setDefault();

        UmengUpdateAgent.setUpdateOnlyWifi(false);

        UmengUpdateAgent.setUpdateListener(new UpdateListener(this));

        UmengUpdateAgent.update(this);

        setContentView(R.layout.activity_login);

        loginButton = findViewById(R.id.btn_login);
        userNameEdit = findViewById(R.id.editText_userName);
        passwordEdit = findViewById(R.id.editText_password);
        autoLoginCheckBox = findViewById(R.id.checkBox_autoLogin);

        // The button starts disabled; one LoginTextWatcher instance is shared by both fields.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        LoginTextWatcher textWatcher = new LoginTextWatcher(this);
        userNameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        passwordEdit.setOnKeyListener(this);

        UserPreferences preferences = UserPreferences.getInstance();
        String userName = preferences.getUser();
        String password = preferences.getPassword();

        userNameEdit.setText(userName);
        passwordEdit.setText(password);

        // Saved state picks the start. With no user name, the name field gets focus. With a name
        // but no password, auto-login is unchecked and the password field gets focus. With both,
        // the keyboard stays hidden and login runs at once.
        if (userName.isEmpty()) {
            userNameEdit.requestFocus();
        } else if (password.isEmpty()) {
            autoLoginCheckBox.setChecked(false);
            passwordEdit.requestFocus();
        } else {
            //自动登录
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            login();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * Synchronized so that two calls can't both pass the loggingIn check. With no network it only
     * toasts and opens the wireless settings, without setting loggingIn.
     */
    private synchronized void login() {
        AppUtils.toggleKeyboard(this, false);

        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "您暂时没有可用的网络，请检查网络", Toast.LENGTH_SHORT).show();

            //启动系统无线设置
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no screen handles the wireless settings intent, the error goes to analytics
                // instead of escaping.
                MobclickAgent.reportError(this, e);
            }
        } else {
            if (loggingIn) {
                return;
            }

            disableUpdatePopup();

            loggingIn = true;

            showProgress(true, "登录中，请稍候...");

            String user = userNameEdit.getText().toString();
            String password = passwordEdit.getText().toString();

            new LoginThread(this, user, password).start();
        }

    }

    /**
     * May be called from any thread; the result is wrapped in a LoginResultRunnable and queued on
     * the UI thread.
     */
    final void postLoginResult(final AcademicApi.LoginResult result) {
        runOnUiThread(new LoginResultRunnable(this, result));
    }

    /**
     * A null result, an unauthorized result and any other failure each toast and restore the
     * update popup. On success the password is stored only if auto-login is checked; otherwise an
     * empty one is saved, so the next launch does not log in by itself.
     */
    final void handleLoginResult(AcademicApi.LoginResult result) {
        loggingIn = false;
        showProgress(false, null);

        if (result == null) {
            Toast.makeText(LoginActivity.this, "登录失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            showPendingUpdate();
        } else if (result.success) {
            UserData userData = result.user;

            PushLoginManager.setAlias(userData.username);

            PushLoginManager.updateLogin(userData.username);

            boolean autoLogin = autoLoginCheckBox.isChecked();
            UserPreferences preferences = UserPreferences.getInstance();
            if (autoLogin) {
                preferences.saveUser(userData.username, userData.password);
            } else {
                preferences.saveUser(userData.username, "");
            }
            // Fresh user info is cached under userInfo. If none came back, the cached copy is used
            // instead.
            String info;
            if (result.hasUserInfo) {
                info = userData.userInfo;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("userInfo", info);
                editor.apply();
            } else {
                Toast.makeText(LoginActivity.this, "用户信息更新失败...", Toast.LENGTH_SHORT).show();
                info = preferences.getString("userInfo", null);
                userData.userInfo = info;
            }

            Gson jsonParser = AcademicApi.getGson();
            String type = userData.type;
            // The type is compared with literal double quotes included, so only a value that still
            // carries the quotes matches.
            if ("\"学生\"".equals(type)) {
                //用户为学生
                if (info == null) {
                    info = Student.defaultUserInfo(userData.username);
                    userData.userInfo = info;
                }
                Student student = jsonParser.fromJson(info, Student.class);
                userData.name = student.getName();
                userData.student = student;

                MainActivity.start(LoginActivity.this, userData);

                // Finishing here keeps Back on the main screen from returning to login.
                finish();
            } else if ("\"教师\"".equals(type)) {
                //用户为教师
            } else {
                Toast.makeText(LoginActivity.this, "登录失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                showPendingUpdate();
            }
        } else {
            if (result.unauthorized) {
                Toast.makeText(LoginActivity.this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
                showPendingUpdate();
            } else {
                Toast.makeText(LoginActivity.this, "登录失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                showPendingUpdate();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter on the password field logs in, on key down, only when the button is enabled. The
        // key event is never consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                && loginButton.isEnabled()) {
            login();
        }
        return false;
    }

}
