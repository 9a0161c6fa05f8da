/*
 * Shows the about page named by the about config key in a WebView and offers an update check in
 * the menu. When that key gives no url the WebView stays empty. Choosing the update item registers
 * an AboutUpdateListener before forcing the check, and the up button closes the screen.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.umeng.update.UmengUpdateAgent;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.api.AcademicApi;

/**
 * 关于：显示在线参数中的关于页面，菜单中检查更新
 */
public class AboutActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.webView);
        String url = AcademicApi.getConfigUrl(AcademicApi.ConfigKey.about);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_update:
                // The listener is set before forceUpdate so the result of this very check reaches
                // it.
                UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this));
                UmengUpdateAgent.forceUpdate(this);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
