/*
 * Logs its lifecycle as an IntentService: onCreate runs test() on the main thread, while
 * onHandleIntent runs it and logs each queued intent's action on the worker thread. onBind hands
 * clients a LocalBinder whose getService returns this instance for in-process calls.
 */
package com.talnolin.cloud.vsmandroidsdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class ReporterService extends IntentService {

    private final static String TAG = "ReporterService";

    private final IBinder mBinder = new LocalBinder();

    public ReporterService() {
        super("ReporterService");
    }

    public class LocalBinder extends Binder {

        public ReporterService getService() {
            return ReporterService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind: ");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        test();
        Log.i(TAG, "onCreate: " + Thread.currentThread());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: ");
        super.onStartCommand(intent, flags, startId);
        // Replaces the superclass's return value so a killed service is recreated; on restart the
        // intent can be null, hence the check in onHandleIntent.
        return START_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent: " + Thread.currentThread());
        test();
        if (intent != null) {
            Log.i(TAG, "onHandleIntent: " + intent.getAction());
        }
    }

    private void test() {
        Log.i(TAG, "test: " + Thread.currentThread());
    }
}
