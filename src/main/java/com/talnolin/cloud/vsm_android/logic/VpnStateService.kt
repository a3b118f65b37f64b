/*
 * Bound service that drives the VPN SDK and mirrors its connection state. It registers itself as
 * the SDK's state listener and passes every state on to its own listeners. connect first readies
 * the device's CA certificate on an io thread, then builds the SDK configuration and starts the
 * tunnel; disconnect cancels that work and clears the device and configuration. ConnActivity reads
 * state, device and configuration to draw its views.
 */
package com.talnolin.cloud.vsm_android.logic

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.fragment.app.FragmentActivity
import com.talnolin.cloud.vsm_android.CertificateManagerProvider
import com.talnolin.cloud.vsm_android.DeviceInfo
import com.talnolin.cloud.vsmandroidsdk.VSNClient
import com.talnolin.cloud.vsmandroidsdk.VSNConfiguration
import com.talnolin.cloud.vsmandroidsdk.VSNConnectionStateListener
import com.talvotec.libbase.utils.SharedUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Keeps the device that the VPN connects to and the tunnel's state, and tells its listeners of
 * each change on the main thread.
 */
class VpnStateService : Service(), VSNConnectionStateListener {
    /**
     * Aliases of the SDK's state values, so callers compare against the same numbers that the SDK
     * reports.
     */
    companion object {
        const val DISCONNECTED = VSNConnectionStateListener.DISCONNECTED
        const val CONNECTING = VSNConnectionStateListener.CONNECTING
        const val CONNECTED = VSNConnectionStateListener.CONNECTED
        const val FAILED = VSNConnectionStateListener.FAILED
    }

    interface StateListener {
        fun onStateChanged(state: Int)
    }

    /**
     * Lets a caller in the same process get the service object itself from the IBinder that onBind
     * returns.
     */
    inner class LocalBinder : Binder() {
        val service: VpnStateService
            get() = this@VpnStateService
    }

    private val mBinder = LocalBinder()
    /**
     * Iterated through a copy in onStateChanged, so a listener can unregister itself inside its
     * callback.
     */
    private val mListeners = mutableListOf<StateListener>()
    private var mPreparing: Disposable? = null

    var state = DISCONNECTED
        private set
    var device: DeviceInfo? = null
        private set
    var configuration: VSNConfiguration? = null
        private set

    override fun onCreate() {
        super.onCreate()
        VSNClient.getInstance().setConnectionStateListener(this)
    }

    override fun onBind(intent: Intent?): IBinder = mBinder

    fun registerListener(listener: StateListener) {
        mListeners.add(listener)
        // A new listener is told the current state at once, so it does not wait for the next
        // change.
        listener.onStateChanged(state)
    }

    fun unregisterListener(listener: StateListener) {
        mListeners.remove(listener)
    }

    override fun onStateChanged(state: Int) {
        this.state = state
        // The state field is updated before the listeners run, so a listener that reads state sees
        // the new value.
        mListeners.toList().forEach { it.onStateChanged(state) }
    }

    /**
     * Puts the device's CA certificate into the SDK's store when it is not there yet, then asks
     * the SDK to connect with a configuration made from the device and the stored EAP account.
     */
    fun connect(activity: FragmentActivity, device: DeviceInfo) {
        // Any earlier preparation is cancelled, so only the latest device reaches the SDK.
        mPreparing?.dispose()
        this.device = device
        onStateChanged(CONNECTING)
        // certificateAlias may download over the network, so it runs on an io thread. Any
        // exception, including a missing certificate, lands in the error handler and reports
        // FAILED.
        mPreparing = Observable.fromCallable { certificateAlias(device) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ alias ->
                val config = VSNClient.getInstance().creatVSNConfiguration()
                    .setService(device.service)
                    .setMtu(device.mtu)
                    .setAccout(SharedUtils.getString("eap_name"))
                    .setPassword(SharedUtils.getString("eap_password"))
                    .setCerdTurnTime(device.ca_turnover_time)
                    .setCerdPath(alias)
                // Kept so that listeners can show the server address and subnet mask once
                // connected.
                configuration = config
                VSNClient.getInstance().connect(activity)
            }, { onStateChanged(FAILED) })
    }

    private fun certificateAlias(device: DeviceInfo): String {
        val manager = CertificateManagerProvider()
        // A non-null result from checkCertificate is used as the alias, and no download is made.
        manager.checkCertificate(device.dev_ser_num, device.ca_turnover_time)?.let { return it }
        val pem = OkHttpClient().newCall(Request.Builder().url(device.ca_url).build()).execute()
            .use { it.body()!!.string() }
        // If the downloaded PEM yields no alias, the throw turns into FAILED through connect's
        // error handler.
        return manager.loadX509Certificate(pem) ?: throw IllegalStateException("no certificate at ${device.ca_url}")
    }

    fun disconnect() {
        mPreparing?.dispose()
        VSNClient.getInstance().disconnect()
        // Cleared before notifying, so listeners that check device and configuration treat the
        // tunnel as down.
        device = null
        configuration = null
        onStateChanged(DISCONNECTED)
    }

    override fun onDestroy() {
        mPreparing?.dispose()
        // Detaches from the SDK, so no state change reaches a destroyed service.
        VSNClient.getInstance().setConnectionStateListener(null)
        super.onDestroy()
    }
}
