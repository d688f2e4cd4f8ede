/*
 * Starts a thread named tun2sock-wait that blocks in Bridge.runTunDevice with the given descriptor
 * and Data.paTunConfigJson, logging before and after. The thread is stored in Data.tunThread so
 * StopTunRunnable can stop and join it.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge
import kotlin.concurrent.thread

internal class StartTunRunnable(private val fd: Int) : Runnable {
    override fun run() {
        Data.tunThread = thread(start = true, name = "tun2sock-wait") {
            Bridge.infof("VpnService", "[tun2sock] runTunDevice: " + Data.paTunConfigJson + " " + Thread.currentThread())
            val error = Bridge.runTunDevice(fd, Data.paTunConfigJson)
            Bridge.infof("VpnService", "[tun2sock] runTunDevice stop: $error")
        }
    }
}
