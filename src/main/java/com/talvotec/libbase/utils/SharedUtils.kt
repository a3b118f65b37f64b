/*
 * Wraps one private SharedPreferences file, shared_data, held in a companion object so that every
 * call shares it. Missing keys read as null or false. Writes use apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.talvotec.libbase.utils

import android.content.Context
import android.content.SharedPreferences

class SharedUtils {
    companion object {
        private lateinit var mPreferences: SharedPreferences

        /**
         * Must run before any other call; the application registers it at start.
         */
        fun register(context: Context) {
            mPreferences = context.getSharedPreferences("shared_data", Context.MODE_PRIVATE)
        }

        fun getString(key: String): String? = mPreferences.getString(key, null)

        fun getBoolean(key: String): Boolean = mPreferences.getBoolean(key, false)

        fun putString(key: String, value: String?) {
            mPreferences.edit().putString(key, value).apply()
        }

        fun putBoolean(key: String, value: Boolean) {
            mPreferences.edit().putBoolean(key, value).apply()
        }
    }
}
