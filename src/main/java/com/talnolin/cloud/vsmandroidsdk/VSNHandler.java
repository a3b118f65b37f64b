/*
 * Provides one lazily created Handler bound to the main looper, which VSNExecutor uses to post
 * callbacks to the UI thread.
 */
package com.talnolin.cloud.vsmandroidsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class VSNHandler extends Handler {

    public static final int MSG_HTTPCODE = 0x03E8;
    public static final int MSG_URL_ERR = 0x03E9;
    public static final int MSG_CONN_ERR = 0x03EA;

    private static volatile VSNHandler mInstance;

    private VSNHandler(Looper looper){
        super(looper);
    }

    public static synchronized VSNHandler getInstance(){

        if(mInstance==null){
            mInstance=new VSNHandler(Looper.getMainLooper());
        }
        return mInstance;
    }

    public static boolean isMainLooper(Looper looper) {
        return Looper.getMainLooper().equals(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's default does nothing, so plain messages are dropped while posted Runnables
        // still run.
        super.handleMessage(msg);
    }
}
