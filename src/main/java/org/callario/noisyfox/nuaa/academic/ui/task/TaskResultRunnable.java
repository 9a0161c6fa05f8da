/*
 * Carries a worker's result to the Handler thread and checks the worker's cancel flag once more
 * there, so a cancel after posting still drops the result.
 */
package org.callario.noisyfox.nuaa.academic.ui.task;

class TaskResultRunnable implements Runnable {
    final AsyncLoadTask.LoadThread worker;
    final AsyncLoadTask owner;
    final Object result;

    TaskResultRunnable(AsyncLoadTask.LoadThread worker, AsyncLoadTask owner, Object result) {
        this.worker = worker;
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (!worker.isCancelled()) {
            if (result == null) {
                owner.onNoResult();
            }
            owner.onResult(result);
        }
    }
}
