package org.callario.noisyfox.nuaa.academic.ui;

/**
 * Runs the owner's fetchData off the UI thread and hands the result back on it.
 */
class RefreshThread extends Thread {
    final BaseRefreshActivity owner;

    RefreshThread(BaseRefreshActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Object result = owner.fetchData();
        owner.runOnUiThread(new RefreshResultRunnable(owner, result));
    }
}
