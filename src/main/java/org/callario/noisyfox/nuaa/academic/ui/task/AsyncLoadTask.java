/*
 * Runs one background load at a time for the current term and delivers its result through a
 * Handler bound to the thread that called attach. execute cancels any live worker, asks the
 * subclass for a parameter, calls onStart, then starts a LoadThread. The thread calls
 * doInBackground and posts a TaskResultRunnable, which checks cancellation again before calling
 * onResult. The outer lock guards the worker reference and the posting of results.
 */
package org.callario.noisyfox.nuaa.academic.ui.task;

import android.os.Handler;

import java.util.concurrent.locks.ReentrantLock;

import org.callario.noisyfox.nuaa.academic.MyApplication;
import org.callario.noisyfox.nuaa.academic.UserData;
import org.callario.noisyfox.nuaa.academic.model.AcademicCalendar;

public abstract class AsyncLoadTask<Param, Result> {
    private UserData user;
    private Handler handler;

    private boolean loading = false;
    private AsyncLoadTask<Param, Result>.LoadThread worker = null;
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Set only inside execute so its own call to cancelPrevious does not fire onPreExecute.
     */
    private volatile boolean suppressCallback = false;

    public void attach(UserData user) {
        this.user = user;
        // new Handler() binds to the calling thread's Looper, so attach must run on a thread that
        // has one, and before any execute.
        handler = new Handler();
    }

    public final void prepare() {
        // Records whether a live load was cancelled, so resumeIfPending can restart it.
        loading = cancelPrevious();
    }

    public final void resumeIfPending() {
        if (loading) {
            execute();
        }
    }

    public final void execute() {
        // ReentrantLock lets the nested cancelPrevious take the same lock without deadlocking.
        lock.lock();
        try {
            // 取消前任但不触发 onPreExecute
            suppressCallback = true;
            cancelPrevious();
            suppressCallback = false;
            AcademicCalendar currentTerm = MyApplication.getInstance().getCurrentTerm();
            // With no current term no worker starts and onStart is not called.
            if (currentTerm != null) {
                Param param = createParam();
                onStart(currentTerm);
                worker = new LoadThread(currentTerm, param);
                worker.start();
            }
        } finally {
            lock.unlock();
        }
    }

    // 不提供外部调用，用于结束正在执行的load线程
    private boolean cancelPrevious() {
        boolean result;
        lock.lock();
        try {
            // A live worker is cancelled cooperatively by flag and interrupt; it is not joined, so
            // it may still be running doInBackground.
            if (worker != null && worker.isAlive()) {
                // 如果存在之前的工作线程，则采用协作方式结束
                result = worker.cancel();
                worker = null;
            } else {
                // onPreExecute runs only when no worker was alive, for example on the first
                // prepare or cancel call.
                if (!suppressCallback) {
                    onPreExecute();
                }
                result = false;
            }
        } finally {
            lock.unlock();
        }
        return result;
    }

    public final void cancel() {
        cancelPrevious();
    }

    protected abstract void onNoResult();

    protected abstract void onResult(Result result);

    protected abstract Result doInBackground(AcademicCalendar term, UserData user, Param param);

    protected abstract void onStart(AcademicCalendar term);

    protected abstract void onPreExecute();

    protected abstract Param createParam();

    class LoadThread extends Thread {
        private volatile boolean cancelled = false;
        private final ReentrantLock lock = new ReentrantLock();

        private final AcademicCalendar term;
        private final Param param;

        public LoadThread(AcademicCalendar term, Param param) {
            this.term = term;
            this.param = param;
        }

        /**
         * Returns true only the first time it is called; later calls return false.
         */
        public boolean cancel() {
            lock.lock();
            boolean result;
            try {
                if (cancelled) {
                    result = false;
                } else {
                    cancelled = true;
                    result = true;
                    interrupt();
                }
            } finally {
                lock.unlock();
            }
            return result;
        }

        final boolean isCancelled() {
            boolean cancelled;
            lock.lock();
            try {
                cancelled = this.cancelled;
            } finally {
                lock.unlock();
            }
            return cancelled;
        }

        @Override
        public void run() {
            // Checked before and after the load, so a cancel during doInBackground drops its
            // result.
            if (!isCancelled()) {
                Result result = doInBackground(term, user, param);
                if (!isCancelled()) {
                    // Posting under the task lock keeps it from interleaving with cancelPrevious
                    // swapping the worker.
                    AsyncLoadTask.this.lock.lock();
                    try {
                        handler.post(new TaskResultRunnable(this, AsyncLoadTask.this, result));
                    } finally {
                        AsyncLoadTask.this.lock.unlock();
                    }
                }
            }
        }
    }
}
