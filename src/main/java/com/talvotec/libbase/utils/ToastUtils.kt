package com.talvotec.libbase.utils

import android.content.Context
import android.widget.Toast

/**
 * Shows short toasts from a string resource id or from text, using the application context stored
 * by init. init must run first, or showToast throws on the uninitialized context.
 */
class ToastUtils {
    companion object {
        private lateinit var mContext: Context

        fun init(context: Context) {
            mContext = context.applicationContext
        }

        fun showToast(content: Int) {
            Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show()
        }

        fun showToast(content: String) {
            Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show()
        }
    }
}
