/*
 * A base screen that builds its content from a binding the subclass supplies, then calls init, and
 * acts as an INetworkLifecycleOwner. Requests bound to it are disposed at ON_DESTROY.
 * getDataBinding is usable only after onCreate has set the binding. isNetworkConnected reports
 * whether the active network is connected.
 */
package com.talvotec.libbase.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.talvotec.libbase.network.INetworkLifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseActivity : AppCompatActivity(), INetworkLifecycleOwner {
    /**
     * lateinit, so reading it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: ViewDataBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screens inflate without attaching, so the binding's root is set as the content here.
        dataBinding = inflaterDataBinding(layoutInflater, findViewById(android.R.id.content), false)
        setContentView(dataBinding.root)
        init(savedInstanceState)
    }

    /**
     * 创建视图
     */
    abstract fun inflaterDataBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        isAttach: Boolean
    ): ViewDataBinding

    /**
     * view初始化, after the content is set
     */
    protected open fun init(savedInstanceState: Bundle?) {
    }

    fun getDataBinding(): ViewDataBinding = dataBinding

    /**
     * The screens draw their own title, so the theme's action bar is hidden.
     */
    fun removeTitleLayout() {
        supportActionBar?.hide()
    }

    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null with no network, which gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    override fun getOwnerActivity(): FragmentActivity = this

    override fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        // Each stream converted with this is disposed when the activity reaches ON_DESTROY,
        // whenever it was subscribed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
    }
}
