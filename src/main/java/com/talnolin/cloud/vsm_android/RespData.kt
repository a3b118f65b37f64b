package com.talnolin.cloud.vsm_android

/**
 * The server's reply: its code (10000 for success) and its result.
 */
data class RespData<T>(var code: Int, var result: T?)
