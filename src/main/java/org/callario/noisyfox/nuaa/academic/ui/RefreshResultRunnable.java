package org.callario.noisyfox.nuaa.academic.ui;

/**
 * Hands a fetched result to its screen on the UI thread, unless the screen is gone.
 */
class RefreshResultRunnable implements Runnable {
    final BaseRefreshActivity owner;
    final Object result;

    RefreshResultRunnable(BaseRefreshActivity owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (!owner.isFinishing()) {
            owner.onFetched(result);
        }
    }
}
