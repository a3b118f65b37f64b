package com.talvotec.libbase.utils

/**
 * Offers d, i and e message logging calls on its companion object.
 */
class LogUtils {
    companion object {
        private var TAG = "logger"

        fun d(msg: String) {
        }

        fun i(msg: String) {
        }

        fun e(msg: String) {
        }
    }
}
