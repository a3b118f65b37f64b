/*
 * Pairs a process-wide cached thread pool for background work with a Handler for callbacks.
 * VSNClient passes the main-looper VSNHandler, so postToMain runs on the UI thread.
 */
package com.talnolin.cloud.vsmandroidsdk;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VSNExecutor {

    private static ExecutorService mExecutor = Executors.newCachedThreadPool();

    private Handler mHandler;

    public VSNExecutor(Handler handler) {
        mHandler = handler;
    }

    //线程池的方式运行任务
    public void execute(Runnable runnable){
        mExecutor.execute(runnable);
    }

    //主线程post任务
    public void postToMain(Runnable runnable){
        mHandler.post(runnable);
    }
}
