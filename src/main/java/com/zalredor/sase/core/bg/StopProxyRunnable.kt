/*
 * Resets the bridge's proxy state: empty tunnel and DoH domain maps, an empty proxy server list
 * and a PA flag of 0.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bridge.Bridge

internal object StopProxyRunnable : Runnable {
    override fun run() {
        Bridge.setPaTunnelDomains("{}")
        Bridge.setDohDomains("{}")
        Bridge.setPaProxyServers("[]")
        Bridge.setPAEnableFlag(0)
    }
}
