package org.callario.noisyfox.nuaa.academic.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import org.callario.noisyfox.nuaa.academic.UserData;

/**
 * 所有界面的基类：统计与进度对话框
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;

    /**
     * Shows a modal progress dialog with the message, or hides it.
     */
    public void showProgress(boolean show, String message) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The user of the "userData" extra. Without one the login screen opens, this screen closes and
     * null is returned.
     */
    protected UserData requireUser() {
        UserData user = getIntent().getParcelableExtra("userData");
        if (user == null) {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        return user;
    }

    /**
     * The action bar's up button closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
