package org.callario.noisyfox.nuaa.academic.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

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
