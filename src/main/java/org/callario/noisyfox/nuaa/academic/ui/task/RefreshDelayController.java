/*
 * Each start or stop first removes a pending hide. A stop is delayed so the indicator stays
 * visible at least 1000 ms, plus 300 ms.
 */
package org.callario.noisyfox.nuaa.academic.ui.task;

import android.os.Handler;

import org.callario.noisyfox.nuaa.academic.ui.controls.RefreshOnlyLayout;

/**
 * 控制下拉刷新指示器的显示/隐藏，保证最短显示时间。
 */
public class RefreshDelayController {
    private static final long MIN_VISIBLE_MS = 1000;
    private static final long HIDE_DELAY_MS = 300;

    private final Handler handler = new Handler();
    final RefreshOnlyLayout layout;
    private final Runnable hideRunnable = new StopRefreshRunnable(this);

    private long startTime;

    public RefreshDelayController(RefreshOnlyLayout layout) {
        this.layout = layout;
    }

    public void setRefreshing(boolean refreshing) {
        handler.removeCallbacks(hideRunnable);

        if (refreshing) {
            startTime = System.currentTimeMillis();
            // Posting to the layout shows the indicator from the layout's message queue, not
            // inline.
            layout.post(new StartRefreshRunnable(this));
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            // Example: a stop after 400 ms hides in 1000 - 400 + 300 = 900 ms; a stop after 1500
            // ms hides in 300 ms.
            if (elapsed < MIN_VISIBLE_MS) {
                handler.postDelayed(hideRunnable,
                        MIN_VISIBLE_MS - elapsed + HIDE_DELAY_MS);
            } else {
                handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
            }
        }
    }
}
