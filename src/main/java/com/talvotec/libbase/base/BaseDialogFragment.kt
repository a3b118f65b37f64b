/*
 * Base dialog fragment that inflates its layout from getLayout, hands the created view to init,
 * and ties Rx subscriptions to its own ON_DESTROY through AutoDispose. onAttach records the host
 * activity, which must be a FragmentActivity and, for getOwnerActivity, also an
 * INetworkLifecycleOwner. onCreateView creates the RxPermissions instance that both permission
 * helpers use, so those helpers only work once the view has been created. The keyboard and toast
 * helpers wrap system and utility calls.
 */
package com.talvotec.libbase.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.talvotec.libbase.network.INetworkLifecycleOwner
import com.talvotec.libbase.utils.ToastUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseDialogFragment : DialogFragment(), INetworkLifecycleOwner {

    private lateinit var mOwnerActivity: FragmentActivity

    private lateinit var rxPermissions: RxPermissions

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a FragmentActivity makes this cast throw during attach.
        mOwnerActivity = context as FragmentActivity
    }

    override fun getOwnerActivity(): FragmentActivity {
        // Calling this before onAttach fails on the uninitialised field instead of reaching this
        // check.
        if (mOwnerActivity !is INetworkLifecycleOwner)
            throw RuntimeException("The activity attached to fragment has no implementation interface INetworOwner")
        return mOwnerActivity
    }

    /**
     * 使用Autodispose库管理异步事件,当Fragment destroy时自动取消
     */
    override fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        // Streams converted with this are disposed when the fragment, not its host activity,
        // reaches ON_DESTROY.
        return AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                this,
                Lifecycle.Event.ON_DESTROY
            )
        )
    }


    abstract fun getLayout(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayout(), container, false)
        rxPermissions = RxPermissions(this)
        return view
    }

    protected open fun init(view: View, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view, savedInstanceState)
    }

    //=========================Utils========================================

    fun checkAndRequestPermissionEach(
        permissions: Array<String>,
        granted: ((permission: Permission) -> Unit)? = null, showRationale: ((permission: Permission) -> Unit)? = null,
        repulse: ((permission: Permission) -> Unit)? = null
    ) {
        // Each permission is reported on its own: a grant goes to granted, a denial the system
        // still allows asking about again goes to showRationale, and any other denial goes to
        // repulse; a null callback simply drops that case.
        rxPermissions.requestEach(*permissions)
            .subscribe { p ->
                if (p.granted) granted?.invoke(p)
                else if (p.shouldShowRequestPermissionRationale) showRationale?.invoke(p)
                else repulse?.invoke(p)
            }
    }

    fun checkAndRequestPermission(permissions: Array<String>, granted: (() -> Unit)? = null, repulse: (() -> Unit)? = null) {
        // Emits a single result that is true only when every listed permission is granted.
        rxPermissions.request(*permissions)
            .subscribe {
                if (it) granted?.invoke()
                else repulse?.invoke()
            }
    }

    fun showSoftKeyboard(edittext: EditText) {
        try {
            val inputManagerReflect = Class.forName("android.view.inputmethod.InputMethodManager")
            // peekInstance is invoked statically with a null receiver; a null result ends the call
            // without showing anything, and any exception, such as the method being absent, is
            // swallowed.
            val peekFunction = inputManagerReflect.getDeclaredMethod("peekInstance")
            peekFunction.setAccessible(true)
            val obj = peekFunction.invoke(null) ?: return
            val inputManager = obj as InputMethodManager
            edittext.requestFocus()
            inputManager.showSoftInput(edittext, 0)
        } catch (ignored: Exception) {
        }

    }

    fun hideSoftKeyboard(edittext: EditText) {
        try {
            val inputManagerReflect = Class.forName("android.view.inputmethod.InputMethodManager")
            val peekFunction = inputManagerReflect.getDeclaredMethod("peekInstance")
            peekFunction.setAccessible(true)
            val obj = peekFunction.invoke(null) ?: return
            val inputManager = obj as InputMethodManager
            // Hiding only happens when this EditText is the view the input method is currently
            // serving.
            if (inputManager.isActive(edittext)) {
                inputManager.hideSoftInputFromWindow(edittext.windowToken, 0)
            }
        } catch (ignored: Exception) {
        }

    }

    fun showToast(content: Int) {
        ToastUtils.showToast(content)
    }

    fun showToast(content:String){
        ToastUtils.showToast(content)
    }
}
