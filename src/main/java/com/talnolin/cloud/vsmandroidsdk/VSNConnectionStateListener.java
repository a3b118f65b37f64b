package com.talnolin.cloud.vsmandroidsdk;

/**
 * Told on the main thread of each change of the tunnel's state.
 */
public interface VSNConnectionStateListener {
    int DISCONNECTED = 0;
    int CONNECTING = 1;
    int CONNECTED = 2;
    int FAILED = 3;

    void onStateChanged(int state);
}
