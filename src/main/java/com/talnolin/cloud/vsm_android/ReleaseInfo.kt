/*
 * Holds an API version and a system version as two mutable integers.
 */
package com.talnolin.cloud.vsm_android

data class ReleaseInfo(var apiVersion: Int, var systemVersion: Int)
