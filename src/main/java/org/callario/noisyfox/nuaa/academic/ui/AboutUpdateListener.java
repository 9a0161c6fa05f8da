/*
 * Shows a short toast on the about screen for each update-check status it knows: 1 says the app is
 * already the latest version, 2 says there is no Wi-Fi and updates run only on Wi-Fi, and 3 says
 * the check timed out and to try later.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AboutUpdateListener implements UmengUpdateListener{

    final AboutActivity aboutActivity;
    AboutUpdateListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse updateResponse) {
        // Any other status value falls through with no message.
        switch (status) {
            case 1:
                Toast.makeText(aboutActivity, "已是最新版~", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(aboutActivity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(aboutActivity, "更新超时，请稍后再试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
