package com.talnolin.cloud.vsm_android

/**
 * Data class carrying one mutable url string, with generated equality.
 */
data class DownloadInfo(var url: String)
