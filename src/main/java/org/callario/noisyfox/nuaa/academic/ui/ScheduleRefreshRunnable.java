package org.callario.noisyfox.nuaa.academic.ui;

/**
 * After the query panel has folded: remembers the query, then loads it.
 */
class ScheduleRefreshRunnable implements Runnable {
    final OtherCourseScheduleActivity activity;

    ScheduleRefreshRunnable(OtherCourseScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveState();
        activity.refreshData();
    }
}
