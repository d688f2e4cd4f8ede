/*
 * Gives the bridge a cookie-style tunnel token built from saseConfig's token, but only while a
 * proxy thread exists, and Data.saseConfig must be non-null then.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge

internal object UpdateYunshuConfigTokenRunnable : Runnable {
    override fun run() {
        if (Data.proxyThread != null) {
            Bridge.setTunnelToken("__Host-brizoo-token=" + Data.saseConfig!!.token)
        }
    }
}
