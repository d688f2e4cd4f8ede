/*
 * Pushes the current user attribute and the network and access connection group JSON to the tunnel
 * bridge, skipping the call while Data.proxyThread is null.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge

internal object UpdateYunshuConfigAttributeRunnable : Runnable {
    override fun run() {
        if (Data.proxyThread != null) {
            Bridge.setTunnelDeviceAttribute(Data.userAttribute, 0, Data.netConnGroupJson, Data.accConnGroupJson)
        }
    }
}
