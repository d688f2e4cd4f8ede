/*
 * Passes each new socket descriptor reported by the tunnel bridge to the VPN service's protect
 * method.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bridge.TunCallback

internal class OnStartCommandTunCallback(val vpn: SaseVpnService) : TunCallback {
    override fun onNewSocket(fd: Int) {
        vpn.protect(fd)
    }
}
