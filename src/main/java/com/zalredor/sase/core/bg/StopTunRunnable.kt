/*
 * Acts only while the tun thread is alive. It asks the bridge to stop the device, then joins the
 * thread so the caller blocks until runTunDevice returns, and finally clears Data.tunThread.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge

internal object StopTunRunnable : Runnable {
    override fun run() {
        if (Data.tunThread != null && Data.tunThread!!.isAlive) {
            Bridge.infof("VpnService", "[tun2sock] stopTunDevice start")
            Bridge.stopTunDevice()
            Data.tunThread!!.join()
            Bridge.infof("VpnService", "[tun2sock] stopTunDevice done")
            Data.tunThread = null
        }
    }
}
