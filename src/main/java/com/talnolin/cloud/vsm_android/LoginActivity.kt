/*
 * Runs the login screen: it prefills saved fields, keeps each input's hint and drawable in step
 * with its content and focus, and checks the address, account and password before any network
 * call. On a valid submit, checkVSMVersion asks the server for its API version and stores it in
 * App.VSM_API_VERSION, then runs the login callback whether or not that lookup succeeded. login
 * uses that version to choose the endpoint, posts the credentials and, on success, saves the
 * session values and opens ConnActivity. updateVersion is reached only from the update dialog, and
 * it opens the download link the server returns.
 */
package com.talnolin.cloud.vsm_android

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.talvotec.libbase.base.BaseActivity
import com.talvotec.libbase.network.HttpManager
import com.talvotec.libbase.network.callback.CallBack
import com.talvotec.libbase.network.exception.ResponseException
import com.talvotec.libbase.utils.SharedUtils
import com.talvotec.libbase.utils.ToastUtils
import com.talnolin.cloud.vsm_android.databinding.ActivityLoginBinding
import com.talnolin.cloud.vsm_android.logic.App
import io.reactivex.disposables.Disposable
import okhttp3.HttpUrl
import java.util.Locale
import java.util.regex.Pattern

class LoginActivity : BaseActivity() {
    /**
     * Built on first access, so the dialog exists only once the forget-password link is tapped.
     */
    val forgetPassDialog: ForgetPassDialog by lazy{ ForgetPassDialog(this) }

    //用户名，账户名 正则表达式
    val regex = "^[a-zA-Z][0-9a-zA-Z]{0,31}@\\S+\$"

    /**
     * The body allows 8 to 32 characters from [A-Za-z0-9_], and \W can never match in it; the
     * three lookaheads then reject a string made only of lowercase and digits, only of letters, or
     * only of uppercase and digits. Example: "Abcdefg1" passes, while "abcdefg1" fails the first
     * lookahead because it has no uppercase letter or underscore.
     */
    val pwdregex = "^(?![a-z0-9\\W]+\$)(?![A-Za-z\\W]+\$)(?![A-Z0-9\\W]+\$)[a-zA-Z0-9\\w]{8,32}\$"

    /**
     * Accepts a letter followed by up to 31 letters or digits, then "@" and at least one non-space
     * character; for example "a1@x" matches, but "1a@x" does not.
     */
    val pattern = Pattern.compile(regex)

    val patternpwd = Pattern.compile(pwdregex)

    /**
     * Always passes false for attachToParent, whatever isAttach is.
     */
    override fun inflaterDataBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        isAttach: Boolean
    ): ViewDataBinding {
        return DataBindingUtil.inflate(inflater, R.layout.activity_login, container, false)
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        removeTitleLayout()
        val binding = getDataBinding() as ActivityLoginBinding
        val locale = Locale.getDefault()
        // Only zh and en change the language icon's level; any other language leaves the drawable
        // at its default level.
        if (locale.language == "zh") binding.imLang.setImageLevel(1) else if (locale.language == "en") binding.imLang.setImageLevel(2)
        // When remember is on, the address, user name and password from the last login are
        // restored before the hints below are chosen, so a filled field gets its label hint.
        val select = SharedUtils.getBoolean("remember_password")
        binding.imPassSelect.isSelected = select
        if (select) {
            binding.inputIp.setText(SharedUtils.getString("base_url"))
            binding.inputUname.setText(SharedUtils.getString("login_user_name"))
            binding.inputPass.setText(SharedUtils.getString("login_password"))
        }
        val ipText = binding.inputIp.getText()
        if (ipText != null) {
            if (ipText.length > 0) {
                binding.serverIpWrapping.hint = getString(R.string.vsm_ipaddr)
            } else {
                binding.serverIpWrapping.hint = getString(R.string.input_ip_hint)
            }
        }
        // A lazy local delegate, so the system locale-settings intent is created on the first tap
        // only.
        val mLangIntent:Intent by lazy { Intent(Settings.ACTION_LOCALE_SETTINGS) }
        binding.imLang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(mLangIntent)
            }

        })

        // Each of the three inputs follows the same rule: focus shows the field's drawable and the
        // label hint; losing focus hides the drawable and shows the label if text is present, or
        // the prompt hint if the field is empty.
        binding.inputIp.setDrawableVisible(false)
        binding.inputIp.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    binding.inputIp.setDrawableVisible(true)
                    binding.serverIpWrapping.hint = getString(R.string.vsm_ipaddr)
                } else {
                    binding.inputIp.setDrawableVisible(false)
                    if ((binding.inputIp.getText()?.length ?: 0) > 0) {
                        binding.serverIpWrapping.hint = getString(R.string.vsm_ipaddr)
                    } else {
                        binding.serverIpWrapping.hint = getString(R.string.input_ip_hint)
                    }
                }
            }

        val unameText = binding.inputUname.getText()
        if (unameText != null) {
            if (unameText.length > 0) {
                binding.usernameWrapping.hint = getString(R.string.uname)
            } else {
                binding.usernameWrapping.hint = getString(R.string.input_uname_wrapping)
            }
        }
        binding.inputUname.setDrawableVisible(false)
        binding.inputUname.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    binding.inputUname.setDrawableVisible(true)
                    binding.usernameWrapping.hint = getString(R.string.uname)
                } else {
                    binding.inputUname.setDrawableVisible(false)
                    if ((binding.inputUname.getText()?.length ?: 0) > 0) {
                        binding.usernameWrapping.hint = getString(R.string.uname)
                    } else {
                        binding.usernameWrapping.hint = getString(R.string.input_uname_wrapping)
                    }
                }
            }

        val passText = binding.inputPass.getText()
        if (passText != null) {
            if (passText.length > 0) {
                binding.passwWrapping.hint = getString(R.string.password)
            } else {
                binding.passwWrapping.hint = getString(R.string.input_passw_wrapping)
            }
        }
        binding.inputPass.setDrawableVisible(false)
        binding.inputPass.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    binding.inputPass.setDrawableVisible(true)
                    binding.passwWrapping.hint = getString(R.string.password)
                } else {
                    binding.inputPass.setDrawableVisible(false)
                    if ((binding.inputPass.getText()?.length ?: 0) > 0) {
                        binding.passwWrapping.hint = getString(R.string.password)
                    } else {
                        binding.passwWrapping.hint = getString(R.string.input_passw_wrapping)
                    }
                }
            }
        // Flips the checkbox and saves the new state at once, so it is kept even if no login is
        // attempted.
        binding.selectPassLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val flag = binding.imPassSelect.isSelected
                binding.imPassSelect.isSelected = !flag
                SharedUtils.putBoolean("remember_password", binding.imPassSelect.isSelected)
            }

        })
        binding.forgetPass.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping again while the dialog is open is ignored, so the same dialog is never
                // shown twice.
                if(forgetPassDialog.isShowing)return
                forgetPassDialog.show()
            }

        })
        binding.btLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Checks run in this order and stop at the first failure with its own toast: empty
                // address, empty account, account pattern, empty password, password pattern,
                // unparsable address.
                val addr = binding.inputIp.text.toString().trim()
                if (addr.isEmpty()) {
                    ToastUtils.showToast(getString(R.string.input_ip_hint))
                    return
                }
                val account = binding.inputUname.text.toString().trim()
                if (account.isEmpty()) {
                    ToastUtils.showToast(getString(R.string.input_uname_wrapping))
                    return
                }
                val matcher = pattern.matcher(account)
                if (!matcher.matches()) {
                    ToastUtils.showToast(getString(R.string.check_user))
                    return
                }
                val pwd = binding.inputPass.text.toString().trim()
                if ( pwd.isEmpty()) {
                    ToastUtils.showToast(getString(R.string.input_passw_wrapping))
                    return
                }
                val matcherPwd = patternpwd.matcher(pwd)
                if (!matcherPwd.matches()) {
                    ToastUtils.showToast(getString(R.string.pwd_format_hint))
                    return
                }

                if(HttpUrl.parse(addr) == null){
                    ToastUtils.showToast(R.string.wrong_address)
                    return
                }
                // Login is passed as a callback, so it runs only after the version check has set
                // App.VSM_API_VERSION, which login uses to pick its endpoint.
                checkVSMVersion(addr){
                    login(addr, account, pwd)
                }

                // These writes run whether or not login later succeeds. base_url is always stored,
                // while the user name and password are stored only when remember is selected;
                // otherwise they are reset to empty strings.
                val isRem = binding.imPassSelect.isSelected
                SharedUtils.putBoolean("remember_password", isRem)
                SharedUtils.putString("base_url", addr)
                if (isRem) {
                    SharedUtils.putString("login_user_name", account)
                    SharedUtils.putString("login_password", pwd)
                } else {
                    SharedUtils.putString("login_user_name", "")
                    SharedUtils.putString("login_password", "")
                }
            }

        })
    }

    /**
     * Sends GET /vsm/release with devicetype 2 to the given base URL, behind a loading view that
     * cannot be cancelled. block runs on both success and failure, so the caller continues in
     * every case.
     */
    internal  fun checkVSMVersion(baseUrl:String,block:(()->Unit)? = null){
        HttpManager.Builder(this@LoginActivity)
            .setBaseUrl(baseUrl)
            .builder()
            .get()
            .addRequestParam("devicetype", 2)
            .setUrl("/vsm/release")
            .bindLifecycle(this)
            .showLoadingView(true)
            .setCancelable(false)
            .request(object:CallBack<RespData<ReleaseInfo>>{
                override fun onSucceed(result: RespData<ReleaseInfo>?) {
                    result?.let {
                        // A 10000 code with a result stores the server's apiVersion. Any other
                        // code, or a missing result, falls back to version 1. A null response
                        // leaves the version unchanged.
                        if(result.code == 10000 && it.result != null){
                            App.VSM_API_VERSION = it.result!!.apiVersion
                            // For an apiVersion above 2 the update dialog is shown, but block is
                            // still invoked below, so login continues behind it.
                            if(it.result!!.apiVersion > 2){
                                AlertDialog.Builder(this@LoginActivity)
                                    .setTitle(R.string.update_title)
                                    .setMessage(R.string.update_msg)
                                    .setPositiveButton(R.string.update,null)
                                    .setCancelable(false)
                                    .create().apply {
                                    show()
                                    // The listener is set on the button after show(), which
                                    // replaces AlertDialog's default handler, so tapping Update
                                    // starts the download lookup without closing the dialog;
                                    // together with setCancelable(false), the dialog stays open.
                                    getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                                        updateVersion(baseUrl)
                                    }
                                }
                            }
                        }else{
                            App.VSM_API_VERSION = 1
                        }
                    }
                    block?.invoke()
                }

                override fun onFailed(e: ResponseException?) {
                    App.VSM_API_VERSION = 1
                    block?.invoke()
                }

                override fun onBefore(disposable: Disposable?) {
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Sends GET /vsm/download with devicetype 2 to the same base URL, without a loading view.
     */
    internal fun updateVersion(baseUrl:String){
        HttpManager.Builder(this@LoginActivity)
            .setBaseUrl(baseUrl)
            .builder()
            .get()
            .addRequestParam("devicetype", 2)
            .setUrl("/vsm/download")
            .bindLifecycle(this)
            .showLoadingView(false)
            .request(object : CallBack<RespData<DownloadInfo>>{
                override fun onSucceed(result: RespData<DownloadInfo>?) {
                    result?.let {
                       // The download URL is opened in an ACTION_VIEW activity only when the code
                       // is 10000 and the URL is non-empty; any other response, or a request
                       // failure, shows update_failed. A null response shows nothing.
                       if(it.code == 10000){
                           if(it.result ==  null || it.result!!.url.isNullOrEmpty()){
                               ToastUtils.showToast(R.string.update_failed)
                           }else{
                               val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.result!!.url))
                               startActivity(intent)
                           }
                       }else{
                           ToastUtils.showToast(R.string.update_failed)
                       }
                    }
                }

                override fun onFailed(e: ResponseException?) {
                    ToastUtils.showToast(R.string.update_failed)
                }

                override fun onBefore(disposable: Disposable?) {
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Does nothing beyond a toast when there is no network connection, and also when no login URL
     * exists for the stored API version.
     */
    internal fun login(addr: String, account:String, pwd:String){
        if (!isNetworkConnected(this@LoginActivity)) {
            ToastUtils.showToast(R.string.unconnect_network)
            return
        }
        // The password is sent as Base64 with no line breaks; for example "Abc" becomes "QWJj".
        // The plain password is what gets saved on success.
        val pwdByte64 = Base64.encodeToString(pwd.toByteArray(),Base64.NO_WRAP)
        // The shared base URL is set to the entered address before a new HttpManager is created
        // and registered with App, and the login request below goes through App.getHttpManager().
        HttpManager.setBaseUrl(addr)
        App.setDefaultHttpManager(HttpManager())
        // The endpoint is looked up by API version, so the value set by checkVSMVersion, or the
        // fallback of 1, decides which login URL is used.
        val url = getIfaceUrl(App.VSM_API_VERSION, "URL_LOGIN")
        if(url.isNullOrEmpty()){
            ToastUtils.showToast(R.string.unsupported_api_version)
            return
        }
        // Posted as form parameters, with identification sent as an empty string and the same
        // devicetype 2 as the other requests.
        App.getHttpManager()
            .post()
            .setUrl(url)
            .addRequestParam("username", account)
            .addRequestParam("password", pwdByte64)
            .addRequestParam("devicetype", 2)
            .addRequestParam("identification", "")
            .bindLifecycle(this@LoginActivity)
            .showLoadingView(true)
            .setCancelable(false)
            .setFormParamsType(true)
            .request(object : CallBack<RespData<LoginInfo>> {
                override fun onSucceed(result: RespData<LoginInfo>?) {
                    result?.let {
                        // Only 10000 counts as success; each listed code maps to its own toast,
                        // and any code not listed shows unknown_exception.
                        when (it.code) {
                            10000 -> {
                                // Saves the token, the entered account and plain password, and the
                                // returned user, user-name and tenant ids, then opens ConnActivity
                                // and finishes this screen so it is not left on the back stack.
                                SharedUtils.putString("token",it.result!!.token)
                                SharedUtils.putString("eap_name",account)
                                SharedUtils.putString("eap_password",pwd)
                                SharedUtils.putString("auth_user_id",it.result!!.userData.userId)
                                SharedUtils.putString("auth_user_name",it.result!!.userData.username)
                                SharedUtils.putString("auth_tenant_id",it.result!!.userData.tenantId)
                                val intent = Intent(this@LoginActivity, ConnActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                            200101 -> {
                                ToastUtils.showToast(R.string.wrong_user)
                            }
                            200102 -> {
                                ToastUtils.showToast(R.string.tenant_err)
                            }
                            200103 -> {
                                ToastUtils.showToast(R.string.login_limit_err)
                            }
                            200104 -> {
                                ToastUtils.showToast(R.string.account_disable)
                            }
                            10005 -> {
                                //ip禁止访问
                                ToastUtils.showToast(R.string.ip_prohibitive)
                            }
                            10010->{
                                //登录失败
                                ToastUtils.showToast(R.string.login_failure)
                            }
                            // These three codes share one message, as do the four codes in the
                            // next branch.
                            10007, 10008, 298899 -> {
                                ToastUtils.showToast(R.string.ip_confined)
                            }
                            10009, 10021, 200199, 10020 -> {
                                ToastUtils.showToast(R.string.server_busy)
                            }
                            else -> {
                                ToastUtils.showToast(R.string.unknown_exception)
                            }
                        }
                    }
                }

                override fun onFailed(e: ResponseException?) {
                    e?.let {
                        // Transport failures are mapped by exceptionCode; a code not listed here,
                        // or a null exception, shows no message at all.
                        when (e.exceptionCode) {
                            0 -> {
                                ToastUtils.showToast(R.string.network_busy)
                            }
                            7, 1 -> {
                                ToastUtils.showToast(R.string.wrong_address)
                            }
                            4 -> {
                                ToastUtils.showToast(R.string.no_parse_domain)
                            }
                            2 -> {
                                ToastUtils.showToast(R.string.unconnect_network)
                            }
                            6->{
                                ToastUtils.showToast(R.string.server_busy)
                            }
                            3 -> {
                                ToastUtils.showToast(R.string.unknown_exception)
                            }
                        }
                    }
                }

                override fun onBefore(disposable: Disposable?) {
                }

                override fun onComplete() {
                }
            })
    }
}
