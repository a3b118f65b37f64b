/*
 * Parses ping output one line at a time, adding each time= value to a shared float total and
 * setting it to -1 on 100% packet loss.
 */
package com.talnolin.cloud.vsm_android

import kotlin.jvm.internal.Ref

internal class PingLineHandler(private val times: Ref.FloatRef) : (String) -> Unit {
    override fun invoke(line: String) {
        if (line.contains("time=") && line.endsWith("ms")) {
            // For example, "time=12.3 ms" yields 12.3.
            val timeStr =
                line.substring(line.indexOf("time=") + 5, line.length - 2)
                    .trim()
            try {
                times.element += timeStr.toFloat()
            } catch (_: Exception) {
            }
        }
        if (line.contains("100% packet loss")) {
            times.element = -1f
        }
    }
}
