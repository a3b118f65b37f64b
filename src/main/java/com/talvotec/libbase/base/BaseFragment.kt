/*
 * Hosts a subclass's data-bound layout inside a shared layout that holds a content frame and an
 * empty-state frame, and adds permission requests, soft keyboard control and toasts. onCreateView
 * inflates the shared layout, has the subclass inflate its binding straight into the content frame
 * and creates the permission helper; onViewCreated then calls init. The binding and permission
 * helper are lateinit, so getDataBinding and the permission methods fail if called before
 * onCreateView. The empty-state methods switch visibility between the two frames. bindLifecycle
 * ties Rx streams to this fragment's destruction.
 */
package com.talvotec.libbase.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.talvotec.libbase.R
import com.talvotec.libbase.network.INetworkLifecycleOwner
import com.talvotec.libbase.utils.ToastUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseFragment : Fragment(), INetworkLifecycleOwner {
    private lateinit var dataBinding: ViewDataBinding
    private lateinit var rxPermissions: RxPermissions
    private var contentLayout: FrameLayout? = null
    private var noneLayout: FrameLayout? = null
    private var noneContent: AppCompatTextView? = null

    /**
     * Set in onAttach; the cast throws ClassCastException when the host context is not a
     * FragmentActivity.
     */
    private lateinit var mOwnerActivity: FragmentActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mOwnerActivity = context as FragmentActivity
    }

    /**
     * Throws unless the host activity also implements INetworkLifecycleOwner, so this fragment
     * only serves as an owner inside such activities; it never returns null despite the nullable
     * type.
     */
    override fun getOwnerActivity(): FragmentActivity? {
        if (mOwnerActivity !is INetworkLifecycleOwner) {
            throw RuntimeException("The activity attached to fragment has no implementation interface INetworOwner")
        }
        return mOwnerActivity
    }

    /**
     * Streams converted with this are disposed at the fragment's own ON_DESTROY, which comes after
     * its view is destroyed.
     */
    override fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_base, container, false)
        contentLayout = view.findViewById<FrameLayout>(R.id.fragment_content_layout)
        noneLayout = view.findViewById<FrameLayout>(R.id.fragment_none_layout)
        noneContent = view.findViewById<AppCompatTextView>(R.id.fragment_none_content)
        // The subclass gets the content frame with isAttach true, so its root is added there; the
        // !! throws if the shared layout lacks that frame.
        dataBinding = inflateDataBinding(inflater, contentLayout!!, true)
        rxPermissions = RxPermissions(this)
        return view
    }

    fun showNoneLayout() {
        noneLayout?.visibility = View.VISIBLE
        contentLayout?.visibility = View.GONE
    }

    fun hideNoneLayout() {
        contentLayout?.visibility = View.VISIBLE
        noneLayout?.visibility = View.GONE
    }

    fun setNoneContent(content: String) {
        noneContent?.text = content
    }

    fun setNoneContent(resId: Int) {
        noneContent?.setText(resId)
    }

    /**
     * The listener sits on the text view only; after the callback runs, content is shown again
     * exactly as hideNoneLayout does.
     */
    fun onClickNone(event: (View) -> Unit) {
        noneContent?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                event(view)
                contentLayout?.visibility = View.VISIBLE
                noneLayout?.visibility = View.GONE
            }

        })
    }

    /**
     * The cast is unchecked, so asking for the wrong binding type fails with ClassCastException
     * where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> getDataBinding(): T {
        return dataBinding as T
    }

    /**
     * 创建视图
     */
    abstract fun inflateDataBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        isAttach: Boolean
    ): ViewDataBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view, savedInstanceState)
    }

    /**
     * view初始化
     */
    protected open fun init(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * Emits once per permission: granted wins first, then rationale when the user denied without
     * choosing never ask again, otherwise repulse. For example, with one permission granted and
     * one denied normally, granted and showRationale each run once.
     */
    fun checkAndRequestPermissionEach(permissions: Array<String>, granted: ((permission: Permission) -> Unit)? = null, showRationale: ((permission: Permission) -> Unit)? = null, repulse: ((permission: Permission) -> Unit)? = null) {
        rxPermissions.requestEach(*permissions).subscribe { permission ->
            when {
                permission.granted -> granted?.let { it(permission) }
                permission.shouldShowRequestPermissionRationale -> showRationale?.let { it(permission) }
                else -> repulse?.let { it(permission) }
            }
        }
    }

    /**
     * Emits a single boolean that is true only if every permission is granted, so one denial runs
     * repulse once.
     */
    fun checkAndRequestPermission(permissions: Array<String>, granted: (() -> Unit)? = null, repulse: (() -> Unit)? = null) {
        rxPermissions.request(*permissions)
            .subscribe { b ->
                when (b) {
                    true -> {
                        granted?.let { it() }
                    }
                    else -> {
                        repulse?.let { it() }
                    }
                }
            }
    }

    /**
     * Reaches the existing InputMethodManager through the hidden peekInstance by reflection; if it
     * is null or reflection throws, nothing happens and the error is swallowed.
     */
    fun showSoftKeyboard(edittext: EditText) {
        try {
            val imclass = Class.forName("android.view.inputmethod.InputMethodManager")
            val method = imclass.getDeclaredMethod("peekInstance")
            method.isAccessible = true
            val im = method.invoke(null)
            if (im != null) {
                val inputMethodManager = im as InputMethodManager
                // Focus is requested first because showSoftInput acts on the view that has focus.
                edittext.requestFocus()
                inputMethodManager.showSoftInput(edittext, 0)  // 显示输入框
            }
        } catch (e: Exception) {

        }
    }

    fun hideSoftKeyboard(edittext: EditText) {
        try {
            val imclass = Class.forName("android.view.inputmethod.InputMethodManager")
            val method = imclass.getDeclaredMethod("peekInstance")
            method.isAccessible = true
            val im = method.invoke(null)
            if (im != null) {
                val inputMethodManager = im as InputMethodManager
                // Hides only when this EditText is the view the input method is serving, so
                // another field's keyboard is left alone.
                if (inputMethodManager.isActive(edittext)) {
                    inputMethodManager.hideSoftInputFromWindow(edittext.windowToken, 0) // 隐藏键盘
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Both overloads hand the value to ToastUtils unchanged.
     */
    fun showToast(content: Int) {
        ToastUtils.showToast(content)
    }

    fun showToast(content: String) {
        ToastUtils.showToast(content)
    }

}
