/*
 * Supplies a VSNCertificateManager as a no-argument function, calling getInstance on every invoke.
 */
package com.talnolin.cloud.vsm_android

import com.talnolin.cloud.vsmandroidsdk.cert.VSNCertificateManager

internal object CertificateManagerProvider : () -> VSNCertificateManager {
    override fun invoke(): VSNCertificateManager {
        return VSNCertificateManager.getInstance()
    }
}
