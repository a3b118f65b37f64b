/*
 * Serves as the app-wide Application: onCreate stores the instance in a static slot, registers
 * itself for its own activity lifecycle callbacks and then runs initGlobal, while the resume
 * callback keeps a reference to whichever BaseActivity is in front.
 */
package com.talvotec.libbase.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDexApplication
import com.talvotec.libbase.utils.SharedUtils
import com.talvotec.libbase.utils.ToastUtils

abstract class BaseApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Set only in onCreate, so reading application before then throws an
         * uninitialized-property error.
         */
        private lateinit var mContext: BaseApplication

        val application: BaseApplication
            get() = mContext
    }

    private var mCurrActivity: BaseActivity? = null

    val currActivity: BaseActivity?
        get() = mCurrActivity

    override fun onCreate() {
        super.onCreate()
        mContext = this
        registerActivityLifecycleCallbacks(this)
        initGlobal()
    }

    /**
     * 这里对一些全局配置对初始化
     */
    protected open fun initGlobal() {
        // Subclasses that override initGlobal need to call super to keep these two utilities
        // initialised.
        ToastUtils.init(this)
        SharedUtils.register(this)
    }

    fun clearCurrActivity() {
        mCurrActivity = null
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityResumed(activity: Activity?) {
        // A resumed activity that is not a BaseActivity clears the reference rather than leaving
        // the previous one in place.
        mCurrActivity = if (activity is BaseActivity) activity else null
    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }
}
