/*
 * Builds the device's tunnel interface from a VSNConfiguration carried by a start intent. It tears
 * the interface down on the VSN_DISCONNECT action or on revoke, and reports each transition
 * through VSNClient.notifyState. The one static ParcelFileDescriptor is the shared state, and
 * isEstablished, establish's store and closeInterface all lock on the class. Each start closes any
 * existing interface before building a new one, so a reconnect replaces the tunnel and does not
 * add another.
 */
package com.talnolin.cloud.vsmandroidsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;

/**
 * The VPN service: a start carrying a VSNConfiguration establishes the tunnel interface from it in
 * the foreground; VSN_DISCONNECT closes it and stops.
 */
public class VSNVpnService extends VpnService {

    private static final String TAG = "VSNVpnService";

    public static final String VSN_DISCONNECT = "com.talnolin.cloud.vsmandroidsdk.VSN_DISCONNECT";
    public static final String VSN_CONFIGURATION = "com.talnolin.cloud.vsmandroidsdk.VSN_CONFIGURATION";

    private static final int NOTIFICATION_ID = 1;

    /**
     * Null whenever no tunnel is up; read and written only under the class lock.
     */
    private static ParcelFileDescriptor sInterface;

    static synchronized boolean isEstablished() {
        return sInterface != null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VSNConfiguration config = intent == null ? null : intent.getParcelableExtra(VSN_CONFIGURATION);
        // The action is checked before the configuration, so a disconnect intent that also carries
        // a configuration still disconnects.
        if (intent != null && VSN_DISCONNECT.equals(intent.getAction())) {
            closeInterface();
            VSNClient.notifyState(VSNConnectionStateListener.DISCONNECTED);
        } else if (config != null) {
            startForeground(NOTIFICATION_ID, createNotification(config));
            VSNClient.notifyState(VSNConnectionStateListener.CONNECTING);
            // Any earlier tunnel is closed first, so at most one descriptor is held.
            closeInterface();
            establish(config);
            // establish swallows its errors, so success is judged only by whether it stored a
            // descriptor. VpnService.Builder.establish also returns null when the app has not been
            // prepared, and that case reports FAILED.
            VSNClient.notifyState(isEstablished() ? VSNConnectionStateListener.CONNECTED : VSNConnectionStateListener.FAILED);
            if (isEstablished()) {
                // Only a live tunnel keeps the service running. Disconnect, a null or configless
                // intent and a failed establish all fall through to stopping.
                return START_NOT_STICKY;
            }
        }
        // Passing true also removes the foreground notification.
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        // Called when the system takes the VPN away, for example when another VPN starts; the
        // state is reported just as for an explicit disconnect.
        closeInterface();
        VSNClient.notifyState(VSNConnectionStateListener.DISCONNECTED);
        super.onRevoke();
    }

    private void establish(VSNConfiguration config) {
        try {
            // getmSubnetMask is used as the prefix length of the interface address, and the
            // session label is the package name.
            Builder builder = new Builder()
                    .setSession(getPackageName())
                    .setMtu(config.getmMtu())
                    .addAddress(InetAddress.getByName(config.getmServerAddress()), config.getmSubnetMask());
            // Each router entry maps a route address to its prefix length.
            for (Map.Entry<String, Integer> router : config.getmRouter().entrySet()) {
                builder.addRoute(InetAddress.getByName(router.getKey()), router.getValue());
            }
            for (String server : config.getmDnsServer()) {
                builder.addDnsServer(InetAddress.getByName(server));
            }
            // May be null; storing null leaves isEstablished false.
            ParcelFileDescriptor tunnel = builder.establish();
            synchronized (VSNVpnService.class) {
                sInterface = tunnel;
            }
        } catch (IOException | RuntimeException e) {
            // Covers unknown hosts from getByName and bad addresses or prefixes rejected by the
            // Builder; in any of these cases no descriptor is stored.
            Log.e(TAG, "establish: ", e);
        }
    }

    private static synchronized void closeInterface() {
        if (sInterface != null) {
            try {
                sInterface.close();
            } catch (IOException e) {
                Log.e(TAG, "closeInterface: ", e);
            }
            // Cleared even when close throws, so a failed close never leaves the service reporting
            // a tunnel.
            sInterface = null;
        }
    }

    private android.app.Notification createNotification(VSNConfiguration config) {
        // Notification channels exist only from API 26. Creating a channel with an existing id
        // does not duplicate it, so doing it on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    VSNClient.VPN_NOTIFICATION_CHANNEL, "VPN", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, VSNClient.VPN_NOTIFICATION_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle("VPN")
                .setContentText(config.getmServerAddress())
                .setOngoing(true)
                .build();
    }
}
