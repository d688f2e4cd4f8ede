/*
 * Sends the DNS bypass domain configuration string to the bridge only when Data.proxyThread is
 * set; otherwise the update is dropped.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge

internal class UpdateYunshuConfigDnsBypassRunnable(private val dnsBypassDomainsCfgString: String) : Runnable {
    override fun run() {
        if (Data.proxyThread != null) {
            Bridge.setDnsBypassDomains(dnsBypassDomainsCfgString)
        }
    }
}
