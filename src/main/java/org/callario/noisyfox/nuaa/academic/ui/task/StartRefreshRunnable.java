/*
 * Shows the controller's refresh indicator; posted by RefreshDelayController when refreshing
 * starts.
 */
package org.callario.noisyfox.nuaa.academic.ui.task;

class StartRefreshRunnable implements Runnable {
    final RefreshDelayController controller;

    StartRefreshRunnable(RefreshDelayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.layout.setRefreshing(true);
    }
}
