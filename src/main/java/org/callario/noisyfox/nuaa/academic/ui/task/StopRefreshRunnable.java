/*
 * Hides the controller's refresh indicator; RefreshDelayController posts it with a delay when
 * refreshing stops.
 */
package org.callario.noisyfox.nuaa.academic.ui.task;

class StopRefreshRunnable implements Runnable {
    final RefreshDelayController controller;

    StopRefreshRunnable(RefreshDelayController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.layout.setRefreshing(false);
    }
}
