/*
 * Uses one JSON string for both the PA tunnel domains and the DoH domains, applied only when
 * Data.proxyThread is set; StopProxyRunnable resets both to empty maps.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge

internal class UpdateYunshuConfigTunnelDomainsRunnable(private val paTunnelDomainJson: String) : Runnable {
    override fun run() {
        if (Data.proxyThread != null) {
            Bridge.setPaTunnelDomains(paTunnelDomainJson)
            Bridge.setDohDomains(paTunnelDomainJson)
        }
    }
}
