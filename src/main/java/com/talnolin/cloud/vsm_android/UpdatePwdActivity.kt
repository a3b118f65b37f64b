/*
 * Lets a signed-in user change their password: three input fields are checked locally, then a PUT
 * request carrying the old and new passwords is sent, and the server's result code decides what
 * happens next. The activity binds to VpnStateService in init and unbinds in onDestroy, keeping
 * the binder's service in mService so the success and forced-relogin paths can disconnect it.
 * Those paths open LoginActivity and finish this screen, while the back button goes to
 * ConnActivity. The base URL, token and request ids come from SharedUtils, and a successful change
 * clears the stored token, ids and login password.
 */
package com.talnolin.cloud.vsm_android

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.talvotec.libbase.base.BaseActivity
import com.talvotec.libbase.network.HttpManager
import com.talvotec.libbase.network.callback.CallBack
import com.talvotec.libbase.network.exception.ResponseException
import com.talvotec.libbase.utils.SharedUtils
import com.talvotec.libbase.utils.ToastUtils
import com.talnolin.cloud.vsm_android.databinding.ActivityUpdatePwdBinding
import com.talnolin.cloud.vsm_android.logic.App
import com.talnolin.cloud.vsm_android.logic.VpnStateService
import io.reactivex.disposables.Disposable
import java.util.regex.Pattern

class UpdatePwdActivity : BaseActivity() {
    /**
     * Null until onServiceConnected runs and again after a disconnect, so every use goes through
     * ?. and skips the VPN disconnect when the service is not bound.
     */
    private var mService: VpnStateService? = null

    /**
     * Accepts 8 to 32 letters, digits or non-word characters. The three lookaheads reject strings
     * with no uppercase letter, no digit, or no lowercase letter, in that order. For example,
     * Abcdefg1 matches, while abcdefg1 fails the first lookahead because it has no uppercase
     * letter.
     */
    val pwdregex = "^(?![a-z0-9\\W]+\$)(?![A-Za-z\\W]+\$)(?![A-Z0-9\\W]+\$)[a-zA-Z0-9\\W]{8,32}\$"
    /**
     * Compiled once per activity and reused for both the current-password and new-password checks.
     */
    val patternpwd = Pattern.compile(pwdregex)

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Expects the service to return its LocalBinder from onBind; any other binder type
            // makes this cast throw.
            mService = (service as VpnStateService.LocalBinder).service
        }
    }
    /**
     * Lazily casts the base class's binding to the generated type of activity_update_pwd on first
     * access; the cast throws if the binding belongs to another layout.
     */
    val dataBinding: ActivityUpdatePwdBinding by lazy { getDataBinding() as ActivityUpdatePwdBinding }

    /**
     * Always inflates activity_update_pwd without attaching it, and ignores the isAttach argument.
     */
    override fun inflaterDataBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        isAttach: Boolean
    ): ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.activity_update_pwd, container, false)
    /**
     * Target of the back button, built once and reused.
     */
    val mIntentPrepage by lazy { Intent(this, ConnActivity::class.java) }
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        removeTitleLayout()
        // Paired with unbindService in onDestroy; BIND_AUTO_CREATE creates the service if it is
        // not running.
        bindService(Intent(this, VpnStateService::class.java), mServiceConnection, BIND_AUTO_CREATE)
        dataBinding.back.setOnClickListener {
            startActivity(mIntentPrepage)
            finish()
        }
        // The field's floating hint shows its label while the field is focused or filled, and
        // falls back to the input prompt when it loses focus while empty; the two listeners below
        // follow the same pattern for the other fields.
        dataBinding.inputCurrpass.setOnFocusChangeListener { v, hasFocus ->
            val content = dataBinding.inputCurrpass.text
            if (hasFocus) {// 此处为得到焦点时的处理内容
                dataBinding.currpassWrapping.hint = getString(R.string.orig_pass)
            } else {// 此处为失去焦点时的处理内容
                if (content != null && content.isNotEmpty()) {
                    dataBinding.currpassWrapping.hint = getString(R.string.orig_pass)
                } else {
                    //如果字符串为空
                    dataBinding.currpassWrapping.hint = getString(R.string.input_current_password)
                }
            }
        }

        dataBinding.inputNewpass.setOnFocusChangeListener { v, hasFocus ->
            val content = dataBinding.inputNewpass.text
            if (hasFocus) {// 此处为得到焦点时的处理内容
                dataBinding.newpassWrapping.hint = getString(R.string.new_pass)
            } else {// 此处为失去焦点时的处理内容
                if (content != null && content.isNotEmpty()) {
                    dataBinding.newpassWrapping.hint = getString(R.string.new_pass)
                } else {
                    //如果字符串为空
                    dataBinding.newpassWrapping.hint = getString(R.string.input_new_password)
                }
            }
        }

        dataBinding.inputConfirmpass.setOnFocusChangeListener { v, hasFocus ->
            val content = dataBinding.inputConfirmpass.text
            if (hasFocus) {// 此处为得到焦点时的处理内容
                dataBinding.confirmpassWrapping.hint = getString(R.string.confirm_newpass)
            } else {// 此处为失去焦点时的处理内容
                if (content != null && content.isNotEmpty()) {
                    dataBinding.confirmpassWrapping.hint = getString(R.string.confirm_newpass)
                } else {
                    //如果字符串为空
                    dataBinding.confirmpassWrapping.hint = getString(R.string.input_confirm_password)
                }
            }
        }

        // Checks run in a fixed order and stop at the first failure with a toast: current present,
        // current matches the rule, new present, confirm present, new equals confirm, new differs
        // from current, new matches the rule. So entering Abcdefg1 in all three fields is rejected
        // as unchanged before the rule is ever tested on the new value.
        dataBinding.btSave.setOnClickListener {
            val orig = dataBinding.inputCurrpass.text?.toString()
            if (orig.isNullOrEmpty()) {
                ToastUtils.showToast(getString(R.string.input_current_password))
                return@setOnClickListener
            }

            if (!patternpwd.matcher(orig).matches()) {
                ToastUtils.showToast(getString(R.string.orig_pwd_err))
                return@setOnClickListener
            }

            val newPass = dataBinding.inputNewpass.text?.toString()
            if (newPass.isNullOrEmpty()) {
                ToastUtils.showToast(getString(R.string.input_new_password))
                return@setOnClickListener
            }

            val confirm = dataBinding.inputConfirmpass.text?.toString()
            if (confirm.isNullOrEmpty()) {
                ToastUtils.showToast(getString(R.string.input_confirm_password))
                return@setOnClickListener
            }
            // TextUtils.equals compares content, so two different String objects with the same
            // characters count as equal.
            if (!TextUtils.equals(newPass, confirm)) {
                ToastUtils.showToast(R.string.pwds_no_same)
                return@setOnClickListener
            }
            if (TextUtils.equals(orig, newPass)) {
                ToastUtils.showToast(R.string.newpwd_no_same_origpwd)
                return@setOnClickListener
            }
            if (!patternpwd.matcher(newPass).matches()) {
                ToastUtils.showToast(getString(R.string.new_pwd_err))
                return@setOnClickListener
            }
            // Both values are non-null here because each isNullOrEmpty check returned early
            // otherwise, which lets them pass as String.
            request(orig, newPass)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService(mServiceConnection)
    }

    /**
     * 提交修改密码请求
     */
    fun request(orig: String, newPass: String) {
        // Stops with a toast when offline, before any URL lookup or request is built.
        if (!isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.unconnect_network)
            return
        }

        // Resolves the password endpoint for the current API version. A null or empty result means
        // nothing is sent.
        val urlPass = getIfaceUrl(App.VSM_API_VERSION, "URL_PASS")
        if (urlPass.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.unsupported_api_version)
            return
        }
        // Sends a PUT with a JSON body carrying the user and tenant ids, a device type and both
        // passwords, with the access token in a header. All stored values are read from
        // SharedUtils at call time.
        HttpManager.Builder(this)
            .setBaseUrl(SharedUtils.getString("base_url"))
            .addHeaderParams("accessToken", SharedUtils.getString("token"))
            .builder()
            .put()
            .setUrl(urlPass)
            .bindLifecycle(this)
            .showLoadingView(false)
            .setParamsTypeJson(true)
            .addRequestParam("userId", SharedUtils.getString("auth_user_id"))
            .addRequestParam("tenantId", SharedUtils.getString("auth_tenant_id"))
            .addRequestParam("devicetype", 2)
            .addRequestParam("oldPassword", orig)
            .addRequestParam("newPassword", newPass)
            .request(object : CallBack<RespData<String>> {
                override fun onBefore(d: Disposable?) {
                }

                override fun onSucceed(t: RespData<String>?) {
                    // A null body is ignored with no toast.
                    if (t == null) return
                    when (t.code) {
                        // On this code, the stored token, user id, tenant id and saved login
                        // password are cleared and the VPN is disconnected if bound. The user is
                        // then sent to LoginActivity.
                        10000 -> {
                            SharedUtils.putString("token", null)
                            SharedUtils.putString(
                                "auth_user_id",
                                null
                            )
                            SharedUtils.putString(
                                "auth_tenant_id",
                                null
                            )
                            SharedUtils.putString("login_password", null)
                            mService?.disconnect()
                            ToastUtils.showToast(R.string.change_success)
                            val intent = Intent(
                                this@UpdatePwdActivity,
                                LoginActivity::class.java
                            )
                            this@UpdatePwdActivity.startActivity(intent)
                            this@UpdatePwdActivity.finish()
                        }
                        // This group, like 10001-10003, 298801-298803, 10006 and 10010 below, goes
                        // through relogin with the login_failure message; only 10005 and
                        // 10007/10008 pass a different message.
                        200201, 200202, 200203 -> {
                            relogin(R.string.login_failure)
                        }
                        // This code and 200205 only show a toast and keep the user on this screen
                        // to retry.
                        200204 -> {
                            ToastUtils.showToast(R.string.original_pwd_incorr)
                        }
                        200205 -> {
                            ToastUtils.showToast(R.string.pwds_same)
                        }

                        10001, 10002, 10003 -> {
                            relogin(R.string.login_failure)
                        }
                        298801, 298802, 298803 -> {
                            relogin(R.string.login_failure)
                        }
                        10005 -> {
                            relogin(R.string.ip_prohibitive)
                        }
                        10006 -> {
                            relogin(R.string.login_failure)
                        }
                        10007, 10008 -> {
                            relogin(R.string.ip_confined)
                        }
                        10010 -> {
                            relogin(R.string.login_failure)
                        }
                        // These codes show a toast only, with no navigation.
                        10009, 10020, 10021 -> {
                            ToastUtils.showToast(R.string.server_busy)
                        }
                        else -> {
                            // Any unlisted code also leaves the user on this screen.
                            ToastUtils.showToast(R.string.unknown_exception)
                        }
                    }
                }

                override fun onComplete() {
                }

                override fun onFailed(e: ResponseException?) {
                    // Maps the library's exception code to a toast; a null exception or an
                    // unlisted code shows nothing.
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

    /**
     * Shared exit for server codes that require signing in again: shows the given message,
     * disconnects the VPN if bound, opens LoginActivity and closes this screen. Unlike the 10000
     * branch, it leaves the stored SharedUtils values as they are.
     */
    private fun relogin(resId: Int) {
        ToastUtils.showToast(resId)
        mService?.disconnect()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
