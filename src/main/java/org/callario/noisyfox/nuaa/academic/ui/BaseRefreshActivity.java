/*
 * A screen that needs a logged-in user and loads its data once when opened. onCreate checks the
 * user, lets the subclass set its content in initData, then builds the refresh indicator and calls
 * refresh. refresh shows the indicator and starts a RefreshThread holding this activity. onFetched
 * is where the result comes back: it stops the indicator, then calls showResult and deliverResult
 * in that order.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.os.Bundle;

import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.ui.task.RefreshDelayController;

/**
 * 打开时在后台加载一次数据的界面：fetchData 在后台线程运行，其结果回到 UI 线程交给 showResult 和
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

    protected abstract void showResult(Object result);

    protected abstract void deliverResult(Object result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userData = requireUser();
        if (userData == null) {
            // requireUser has already called finish, so nothing is bound and no load starts.
            return;
        }

        initData(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Built after initData because the swipe layout exists only once initData has set the
        // content view.
        refresher = new RefreshDelayController(findViewById(R.id.swipeRefreshLayout));
        refresh();
    }

    protected void refresh() {
        refresher.setRefreshing(true);
        new RefreshThread(this).start();
    }

    /**
     * Final so subclasses cannot skip stopping the indicator; they react through showResult and
     * deliverResult.
     */
    final void onFetched(Object result) {
        refresher.setRefreshing(false);
        showResult(result);
        deliverResult(result);
    }
}
