/*
 * Forwards the proxy server list JSON to the bridge when Data.proxyThread is set; without a proxy
 * thread the update is silently dropped.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge

internal class UpdateYunshuConfigProxyServersRunnable(private val proxyServersJson: String) : Runnable {
    override fun run() {
        if (Data.proxyThread != null) {
            Bridge.setPaProxyServers(proxyServersJson)
        }
    }
}
