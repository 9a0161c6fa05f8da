package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.UserData;

/**
 * 显示网页的 Activity
 * <p>
 * A WebView screen with a load progress bar that fades out once loading completes.
 */
public class WebViewActivity extends TermSpinnerActivity {
    protected WebView webView;
    private View termTitle;
    ProgressBar progressBar;
    Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks in ProgressChromeClient can cancel a pending fade; a
     * new Runnable each time would not match.
     */
    final Runnable hideProgressTask = new ProgressHideRunnable(this);

    /**
     * The user is passed under the "userData" extra; cls picks the subclass to start.
     */
    public static void start(Activity context, UserData user, Class<? extends WebViewActivity> cls) {
        Intent i = new Intent(context, cls);
        i.putExtra("userData", user);
        context.startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                refresh();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    protected void refresh() {
        webView.reload();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The term title may be missing from the layout. It is hidden until showTermTitle is
        // called.
        termTitle = findViewById(R.id.title_term);
        if (termTitle != null) {
            termTitle.setVisibility(View.GONE);
        }

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        // Pages are loaded with JavaScript on. Links are routed through LinkOpenWebViewClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new LinkOpenWebViewClient(this));
    }

    protected boolean goBackIfPossible() {
        boolean res = false;
        if (webView.canGoBack()) {
            webView.goBack();
            res = true;
        }
        return res;
    }

    /**
     * Back first walks the page history and leaves the screen only when there is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (goBackIfPossible()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showTermTitle() {
        if (termTitle != null) {
            termTitle.setVisibility(View.VISIBLE);
        }
    }
}
