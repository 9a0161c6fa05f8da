package org.callario.noisyfox.nuaa.academic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.ui.controls.RefreshOnlyLayout;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.ui.task.RefreshDelayController;

/**
 * 打开时在后台加载一次数据的界面：fetchData 在后台线程运行，其结果回到 UI 线程交给 setResult 和
 * deliverResult。
 */
public abstract class BaseRefreshActivity extends BaseActivity {
    protected UserData userData;
    private RefreshDelayController refresher;

    /**
     * Sets the content view and binds the views.
     */
    protected abstract void initData(Bundle b);

    protected abstract Object fetchData();

    protected abstract void setResult(Object result);

    protected abstract void deliverResult(Object result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userData = getIntent().getParcelableExtra("userData");
        if (userData == null) {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        initData(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        refresher = new RefreshDelayController((RefreshOnlyLayout) findViewById(R.id.swipeRefreshLayout));
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void refresh() {
        refresher.setRefreshing(true);
        new RefreshThread(this).start();
    }

    final void onFetched(Object result) {
        refresher.setRefreshing(false);
        setResult(result);
        deliverResult(result);
    }
}
