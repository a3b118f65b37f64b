/*
 * Process-wide entry point of the SDK. init builds one instance on the application context; that
 * instance binds ReporterService, creates the main-thread handler and executor, and registers
 * VSNKeyStoreProvider with java.security. login runs a LoginTask on the executor's pool.
 * creatVSNConfiguration hands out the configuration that connect later passes to Delegate, while
 * disconnect and isConnected talk to VSNVpnService. notifyState lets other classes report tunnel
 * states, which reach the registered listener on the main thread.
 */
package com.talnolin.cloud.vsmandroidsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talnolin.cloud.vsmandroidsdk.cert.VSNKeyStoreProvider;
import com.talnolin.cloud.vsmandroidsdk.service.ReporterService;

import java.security.Security;

public final class VSNClient {

    private static final String TAG = "VSNClient";

    public static final String VPN_NOTIFICATION_CHANNEL = "com.talnolin.cloud.vsmandroidsdk.VPN_STATE_NOTIFICATION";
    public static final int    VPN_PREPARE_CODE         = 1;

    private static Context mContext;
    private static VSNClient mClient;
    private static boolean initflag;

    private VSNHandler mHandler;
    private VSNExecutor mExecutor;
    /**
     * Filled asynchronously once the bind made in the constructor completes, so getReporter
     * returns null until then and again after the service disconnects.
     */
    private ReporterService mReporter;

    private VSNConfiguration mConfig = null;
    private VSNConnectionStateListener mStateListener;

    public static synchronized void init(Context context) {
        if (!initflag && mClient == null) {
            // Later calls do nothing, so the context from the first call is kept for the process.
            mClient = new VSNClient(context.getApplicationContext());
            initflag = true;
        }
    }

    public static synchronized VSNClient getInstance() {
        if(!initflag || mClient == null) {
            throw new IllegalStateException("The client may not be initialized");
        }
        return mClient;
    }

    private VSNClient(Context context) {
        Log.i(TAG, "VSNClient: ");
        mContext = context;

        // Binding is asynchronous; mServiceConnection is already set here because field
        // initializers run before the constructor body.
        mContext.bindService(new Intent(mContext, ReporterService.class),mServiceConnection, Context.BIND_AUTO_CREATE);

        mHandler = VSNHandler.getInstance();
        mExecutor = new VSNExecutor(mHandler);

        // VSNCertificateManager looks up its KeyStore type among the registered providers, which
        // this adds to; addProvider returns -1 without adding when one of the same name is already
        // installed.
        Security.addProvider(new VSNKeyStoreProvider(mContext));
    }

    protected ReporterService getReporter() {
        return mReporter;
    }

    private void checkInit() {
        if (mClient == null || !initflag) {
            throw new IllegalStateException("sdk uninitialized,the init() function must be called first");
        }
    }

    public void login(String url, String name, String password, String secret, LoginListener listener) {
        checkInit();

        VSNUserInfo hUserInfo = new VSNUserInfo();
        hUserInfo.setUsername(name);
        hUserInfo.setPassword(password);
        hUserInfo.setIdentification(secret);

        LoginTask loginTask = new LoginTask(url, hUserInfo, listener);
        mExecutor.execute(loginTask);
    }

    public VSNConfiguration creatVSNConfiguration(){
        // Each call discards the previous configuration; connect sends only the latest one.
        mConfig =  new VSNConfiguration();
        return mConfig;
    }

    public void connect(FragmentActivity activity){
        checkInit();

        Delegate delegate = Delegate.findDelegateByActivity(activity);
        Bundle arguments = new Bundle();
        arguments.putParcelable(VSNVpnService.VSN_CONFIGURATION, mConfig);
        delegate.setArguments(arguments);
        delegate.startConn();
    }

    public void disconnect(){
        checkInit();

        // Only an established tunnel is told to disconnect.
        if (isConnected()){
            Intent intent = new Intent(mContext, VSNVpnService.class);
            intent.setAction(VSNVpnService.VSN_DISCONNECT);
            ContextCompat.startForegroundService(mContext, intent);
        }
    }

    public boolean isConnected(){
        checkInit();

        return VSNVpnService.isEstablished();
    }

    public void setConnectionStateListener(VSNConnectionStateListener listener) {
        mStateListener = listener;
    }

    /**
     * Static so Delegate and the service can report without a reference. The state is dropped when
     * no client exists, and the listener is read on the main thread when the posted task runs, not
     * at call time.
     */
    static void notifyState(final int state) {
        final VSNClient client = mClient;
        if (client != null) {
            client.mExecutor.postToMain(() -> {
                if (client.mStateListener != null) {
                    client.mStateListener.onStateChanged(state);
                }
            });
        }
    }


    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
           mReporter = ((ReporterService.LocalBinder)iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mReporter = null;
        }
    };
}
