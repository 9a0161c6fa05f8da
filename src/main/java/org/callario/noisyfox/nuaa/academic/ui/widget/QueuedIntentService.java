/*
 * Runs each start intent through onHandleIntent on one background HandlerThread made in onCreate,
 * so subclasses handle intents one at a time, in arrival order, off the main thread.
 * onStartCommand hands each intent to onStart, which wraps it in a message for ServiceHandler. The
 * service is not stopped after each intent, so subclass fields persist between intents.
 */
package org.callario.noisyfox.nuaa.academic.ui.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public abstract class QueuedIntentService extends Service {
    /**
     * Set once in onCreate; volatile makes the values written there visible to whichever thread
     * reads them later.
     */
    private volatile Looper serviceLooper;
    private volatile ServiceHandler serviceHandler;
    private String workerName;
    /**
     * Stays false unless setRedelivery(true) is called before a start command arrives, so by
     * default START_NOT_STICKY is returned.
     */
    private boolean redelivery;

    public QueuedIntentService(String name) {
        super();
        workerName = name;
    }

    public void setRedelivery(boolean enabled) {
        redelivery = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler must exist before any start command, which holds because the framework calls
        // onCreate before onStartCommand.
        HandlerThread thread = new HandlerThread("MyIntentService[" + workerName +"]");
        thread.start();

        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(this.serviceLooper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Message msg = this.serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        this.serviceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.onStart(intent, startId);
        // Without redelivery, a killed service is not restarted and its in-memory state is lost.
        return this.redelivery?START_REDELIVER_INTENT:START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the worker thread, and intents still queued are dropped without
        // being handled.
        this.serviceLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    protected abstract void onHandleIntent(Intent intent);

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the worker thread, so a slow handler delays every intent queued after it.
            QueuedIntentService.this.onHandleIntent((Intent)msg.obj);
        }
    }
}
