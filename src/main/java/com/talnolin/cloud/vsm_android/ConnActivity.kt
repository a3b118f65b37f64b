/*
 * Screen that lists the tenant's VPN devices and shows the tunnel state held by VpnStateService.
 * It binds to that service and registers as a listener once bound, so connect and disconnect
 * clicks go through the service, and each state change comes back to onStateChanged to redraw the
 * views. Device lists come from the server, are pinged on an io thread to give each device a rate
 * and a level, and are sorted before they reach ConnAdapter. Server codes that end the session
 * disconnect the tunnel and send the user back to LoginActivity.
 */
package com.talnolin.cloud.vsm_android

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.talnolin.cloud.vsm_android.databinding.ActivityConnBinding
import com.talnolin.cloud.vsm_android.logic.App
import com.talnolin.cloud.vsm_android.logic.VpnStateService
import com.talvotec.libbase.base.BaseActivity
import com.talvotec.libbase.network.HttpManager
import com.talvotec.libbase.network.callback.CallBack
import com.talvotec.libbase.network.exception.ResponseException
import com.talvotec.libbase.utils.SharedUtils
import com.talvotec.libbase.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

class ConnActivity : BaseActivity(), VpnStateService.StateListener {
    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so every use goes
     * through ?. and clicks made before binding do nothing.
     */
    private var mService: VpnStateService? = null
    private val mAdapter by lazy { ConnAdapter(this) }
    val dataBinding: ActivityConnBinding by lazy { getDataBinding() as ActivityConnBinding }

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }

        // The cast holds for the in-process VpnStateService binder. registerListener calls
        // onStateChanged at once with the service's current state, which brings the screen up to
        // date.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mService = (service as VpnStateService.LocalBinder).service
            mService?.registerListener(this@ConnActivity)
        }
    }

    override fun inflaterDataBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        isAttach: Boolean
    ): ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.activity_conn, container, false)

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        removeTitleLayout()
        // BIND_AUTO_CREATE creates the service if it is not running. The listener is only added
        // later, in onServiceConnected.
        bindService(Intent(this, VpnStateService::class.java), mServiceConnection, BIND_AUTO_CREATE)
        dataBinding.deviceList.layoutManager = LinearLayoutManager(this)
        dataBinding.deviceList.addItemDecoration(SpacesLinearLayoutItemDecoration(resources.getDimensionPixelSize(R.dimen.dp_4)))
        dataBinding.deviceList.adapter = mAdapter
        mAdapter.setOnConnClickListener(object : ConnAdapter.OnConnClickListener {
            override fun onConnClick(v: View, device: DeviceInfo, position: Int) {
                mService?.connect(this@ConnActivity, device)
            }
        })
        mAdapter.setOnItemClickListener(object : ConnAdapter.OnItemClickListener {
            override fun onItemClick(device: DeviceInfo, position: Int) {
                mService?.connect(this@ConnActivity, device)
            }
        })
        // Pull-to-refresh and the reload button both run loadDevices, which manages the spinner
        // itself.
        dataBinding.refresh.setOnRefreshListener { loadDevices() }
        dataBinding.reloadDevice.setOnClickListener { loadDevices() }
        dataBinding.btChangePass.setOnClickListener {
            startActivity(Intent(this, UpdatePwdActivity::class.java))
        }
        dataBinding.btDisconnNet.setOnClickListener { mService?.disconnect() }
        dataBinding.progressDisconnect.setOnClickListener { mService?.disconnect() }
        // Draws the not-connected views before the service has bound: mService is still null, so
        // device and configuration are null and connected is false.
        onStateChanged(VpnStateService.DISCONNECTED)

        val baseUrl = SharedUtils.getString("base_url")
        // The version check runs only when the launching intent asks for it and a base url is
        // stored. Its callback is handed loadDevices; otherwise the list loads at once.
        if (intent.getBooleanExtra("check_version", false) && baseUrl != null) {
            HttpManager.Builder(this)
                .setBaseUrl(baseUrl)
                .builder()
                .get()
                .addRequestParam("devicetype", 2)
                .setUrl("/vsm/release")
                .bindLifecycle(this)
                .showLoadingView(true)
                .setCancelable(false)
                .request(VersionCheckCallback(this, baseUrl) { loadDevices() })
        } else {
            loadDevices()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before unbinding, so the service keeps no reference to this
        // destroyed activity.
        mService?.unregisterListener(this)
        unbindService(mServiceConnection)
    }

    override fun onStateChanged(state: Int) {
        val device = mService?.device
        val config = mService?.configuration
        // Connected needs the CONNECTED state plus a device and a configuration. disconnect clears
        // both before it notifies, so the info group hides.
        val connected = state == VpnStateService.CONNECTED && device != null && config != null
        dataBinding.progressCover.visibility = if (state == VpnStateService.CONNECTING) View.VISIBLE else View.GONE
        dataBinding.groupInfo.visibility = if (connected) View.VISIBLE else View.GONE
        dataBinding.noConnHint.visibility = if (connected) View.GONE else View.VISIBLE
        dataBinding.btDisconnCov.visibility = if (connected) View.GONE else View.VISIBLE
        dataBinding.networkState.setText(if (connected) R.string.connected else R.string.disconnected)
        if (connected) {
            dataBinding.deviceName.text = device!!.dev_name
            dataBinding.addrRight.text = config!!.getmServerAddress()
            // Turns the prefix length into a mask. For 24, -1 shl 8 is 0xFFFFFF00. Length 0 is
            // handled on its own because an Int shift by 32 is taken mod 32 and would leave -1.
            val bits = if (config.getmSubnetMask() == 0) 0 else -1 shl (32 - config.getmSubnetMask())
            // Takes the bytes from shift 24 down to shift 0 and joins them with dots, so
            // 0xFFFFFF00 prints as 255.255.255.0.
            dataBinding.maskRight.text = (3 downTo 0).joinToString(".") { (bits ushr (8 * it) and 255).toString() }
        }
        if (state == VpnStateService.FAILED) {
            ToastUtils.showToast(R.string.connect_failed)
        }
    }

    /**
     * 强制更新: asks the server for the app's download url and opens it.
     */
    fun updateVersion(baseUrl: String) {
        HttpManager.Builder(this)
            .setBaseUrl(baseUrl)
            .builder()
            .get()
            .addRequestParam("devicetype", 2)
            .setUrl("/vsm/download")
            .bindLifecycle(this)
            .request(object : CallBack<RespData<DownloadInfo>> {
                override fun onSucceed(result: RespData<DownloadInfo>?) {
                    // A url is used only with reply code 10000. Any other code, a null reply or an
                    // empty url gives the update_failed toast.
                    val url = if (result?.code == 10000) result.result?.url else null
                    if (url.isNullOrEmpty()) {
                        ToastUtils.showToast(R.string.update_failed)
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }

                override fun onFailed(e: ResponseException?) {
                    ToastUtils.showToast(R.string.update_failed)
                }

                override fun onBefore(d: Disposable?) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Loads the tenant's devices, rates them by ping and shows them sorted.
     */
    fun loadDevices() {
        val url = getIfaceUrl(App.VSM_API_VERSION, "URL_VPNS")
        if (url.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.unsupported_api_version)
            dataBinding.refresh.isRefreshing = false
            return
        }
        dataBinding.refresh.isRefreshing = true
        // The stored token goes in the accessToken header. The loading dialog stays off because
        // the swipe spinner already shows progress.
        HttpManager.Builder(this)
            .setBaseUrl(SharedUtils.getString("base_url"))
            .addHeaderParams("accessToken", SharedUtils.getString("token"))
            .builder()
            .get()
            .setUrl(url)
            .bindLifecycle(this)
            .showLoadingView(false)
            .request(object : CallBack<RespData<List<DeviceInfo>>> {
                override fun onBefore(d: Disposable?) {
                }

                override fun onSucceed(result: RespData<List<DeviceInfo>>?) {
                    // On code 10000 the spinner stays on, and rateAndShow turns it off after the
                    // pings. Every other reply, a null one included, stops it here.
                    if (result?.code != 10000) {
                        dataBinding.refresh.isRefreshing = false
                    }
                    when (result?.code) {
                        null -> {
                        }
                        // A null result list is treated as empty, which brings up the noDevice
                        // hint.
                        10000 -> rateAndShow(result.result ?: emptyList())
                        // These codes end the session: relogin disconnects the tunnel, opens
                        // LoginActivity and finishes this screen.
                        10001, 10002, 10003, 10006, 10010, 298801, 298802, 298803 -> relogin(R.string.login_failure)
                        10005 -> relogin(R.string.ip_prohibitive)
                        10007, 10008 -> relogin(R.string.ip_confined)
                        10009, 10020, 10021 -> ToastUtils.showToast(R.string.server_busy)
                        else -> ToastUtils.showToast(R.string.unknown_exception)
                    }
                }

                override fun onComplete() {
                }

                override fun onFailed(e: ResponseException?) {
                    dataBinding.refresh.isRefreshing = false
                    // Each listed exception code has its own toast. Other codes and a null
                    // exception only stop the spinner.
                    when (e?.exceptionCode) {
                        7 -> ToastUtils.showToast(R.string.wrong_address)
                        0 -> ToastUtils.showToast(R.string.network_busy)
                        6 -> ToastUtils.showToast(R.string.server_busy)
                        2 -> ToastUtils.showToast(R.string.unconnect_network)
                        4 -> ToastUtils.showToast(R.string.no_parse_domain)
                        1 -> ToastUtils.showToast(R.string.data_parse_exception)
                        3 -> ToastUtils.showToast(R.string.unknown_exception)
                    }
                }
            })
    }

    private fun rateAndShow(devices: List<DeviceInfo>) {
        // onEach writes rate and rateLevel into the given objects, then the list is sorted into a
        // new one. The pings block, so this runs on an io thread, and only the sorted list returns
        // to the main thread.
        Observable.fromCallable { devices.onEach { rate(it) }.sortedWith(DeviceRateDescComparator()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindLifecycle<List<DeviceInfo>>())
            .subscribe { sorted ->
                dataBinding.refresh.isRefreshing = false
                // notifyDataSetChanged redraws every row for the new list.
                mAdapter.setData(sorted)
                mAdapter.notifyDataSetChanged()
                // An empty list swaps the RecyclerView for the noDevice hint.
                dataBinding.noDevice.visibility = if (sorted.isEmpty()) View.VISIBLE else View.GONE
                dataBinding.deviceList.visibility = if (sorted.isEmpty()) View.GONE else View.VISIBLE
            }
    }

    /**
     * Pings the device's service address: its rate is the mean reply time in ms, -1 when every
     * packet is lost, and its rate level a step of it for item_device's level-list.
     */
    private fun rate(device: DeviceInfo) {
        // times is shared with PingLineHandler, which receives every output line. The loop itself
        // counts the reply lines, those containing time= and ending in ms.
        val times = Ref.FloatRef()
        val handler = PingLineHandler(times)
        var replies = 0
        try {
            // Three pings 0.2 s apart, each waiting at most 1 s. stderr is merged into stdout, so
            // one reader sees all output.
            val process = ProcessBuilder("ping", "-c", "3", "-i", "0.2", "-W", "1", device.service)
                .redirectErrorStream(true).start()
            process.inputStream.bufferedReader().forEachLine {
                if (it.contains("time=") && it.endsWith("ms")) replies++
                handler(it)
            }
            process.waitFor()
        } catch (e: Exception) {
            // A failed start or read marks the device as unreachable.
            times.element = -1f
        }
        // Example: times.element 90.3 over 3 replies gives ceil(30.1) = 31. A negative total or
        // zero replies gives -1.
        device.rate = if (times.element < 0 || replies == 0) -1 else ceil(times.element / replies).toInt()
        // A faster reply gets a higher level: 1 to 50 ms is 3, 51 to 200 ms is 2, anything above
        // that is 1, and -1 or 0 is 0.
        device.rateLevel = when {
            device.rate <= 0 -> 0
            device.rate <= 50 -> 3
            device.rate <= 200 -> 2
            else -> 1
        }
    }

    /**
     * finish removes this screen, so Back does not lead to the device list after the session has
     * ended.
     */
    private fun relogin(resId: Int) {
        ToastUtils.showToast(resId)
        mService?.disconnect()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
