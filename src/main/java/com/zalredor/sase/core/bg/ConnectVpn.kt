/*
 * Brings the VPN up in a fixed order: prepare the config, start the service, pass the connection's
 * descriptor to the tun and the proxy, publish Connected, then start network watching and the
 * timer. Any throwable is logged, sent to Sentry, reported as VpnFailed and stops the runner.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.Error
import com.zalredor.sase.core.State
import com.zalredor.sase.core.aidl.VPNStatus
import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge
import io.sentry.Sentry

internal suspend fun SaseVpnService.connectVpn() {
    try {
        Data.prepareConfig()
        startVpn()
        // The tun and the proxy start only when conn is non-null after startVpn, but Connected is
        // still published when it is null.
        conn?.also {
            Bridge.setTunCallback(OnStartCommandTunCallback(this))
            Data.startTun(it.fd)
            Data.startProxy()
        }
        Bridge.infof(
            "VpnService",
            "onStartCommand: pa:${Data.paEnable} ga: ${Data.gaEnable}"
        )
        Data.changeState(VPNStatus().apply {
            vpnState = State.Connected.ordinal
            gaEnable = Data.gaEnable
            paEnable = Data.paEnable
        })
        Data.networkObserver.onNetworkChanged(networkChangeCallback)
        Data.networkObserver.start()
        Data.startTimer()
    } catch (e: Throwable) {
        Bridge.infof("VpnService", "exception: ${e.localizedMessage} ${e.message}")
        e.printStackTrace()
        Sentry.captureException(e)
        Data.binder.onError(Error.VpnFailed.ordinal, "VPN Failed")
        stopRunner()
    } finally {
        // Cleared whether the connect succeeded or failed.
        Data.connectingJob = null
    }
}
