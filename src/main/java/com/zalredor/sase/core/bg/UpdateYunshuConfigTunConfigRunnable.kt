/*
 * Unlike the other update runnables, applies the tun configuration JSON to the bridge without
 * checking Data.proxyThread.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bridge.Bridge

internal class UpdateYunshuConfigTunConfigRunnable(private val tunConfigJson: String) : Runnable {
    override fun run() {
        Bridge.setConfig(tunConfigJson)
    }
}
