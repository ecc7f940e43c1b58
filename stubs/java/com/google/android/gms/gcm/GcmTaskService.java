// Stand-in for com.google.android.gms.gcm.GcmTaskService (play-services-gcm, not served): runs
// each task that GcmNetworkManager hands it on a worker thread through onRunTask, then stops when
// no task is left running.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";

    private int runningTasks;

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
            stopSelfIfIdle(startId);
            return START_NOT_STICKY;
        }
        Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
        final TaskParams params = new TaskParams(intent.getStringExtra(EXTRA_TAG), extras == null ? new Bundle() : extras);
        synchronized (this) {
            runningTasks++;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onRunTask(params);
                } finally {
                    synchronized (GcmTaskService.this) {
                        runningTasks--;
                    }
                    stopSelfIfIdle(startId);
                }
            }
        }, "GcmTaskService " + params.getTag()).start();
        return START_NOT_STICKY;
    }

    private synchronized void stopSelfIfIdle(int startId) {
        if (runningTasks == 0) {
            stopSelf(startId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
