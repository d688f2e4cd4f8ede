package com.zalredor.sase.core

import android.content.Context
import android.content.Intent
import com.zalredor.sase.core.aidl.SaseConfig
import com.zalredor.sase.core.aidl.SaseConnection
import com.zalredor.sase.core.aidl.VPNStatus
import com.zalredor.sase.core.bg.SaseVpnService
import com.zalredor.sase.core.client.SaseClient
import com.zalredor.sase.core.util.Action
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The UI's handle on the VPN service: binds to it, starts it with a config and stops it.
 */
object SaseManager {
    private val connection = SaseConnection()

    /**
     * The last config given to start. The consent screen starts the VPN again with it, since the
     * service drops its config when it stops for consent.
     */
    var config: SaseConfig? = null
        private set

    /**
     * Set while a running service is stopped so that it starts again with the new config.
     */
    private var restart = false

    val state: VPNStatus
        get() = connection.state

    fun bind(context: Context, callback: SaseConnection.Callback) =
        connection.connect(context, object : SaseConnection.Callback by callback {
            override fun stateChanged(state: VPNStatus) {
                callback.stateChanged(state)
                if (restart && state.vpnState == State.Stopped.ordinal) {
                    restart = false
                    // Started once the service has finished stopping.
                    GlobalScope.launch(Dispatchers.Main) { config?.let { start(it) } }
                }
            }
        })

    fun unbind(context: Context) = connection.disconnect(context)

    /**
     * The service only starts from Stopped, so a running one is stopped first and started again
     * with the new config.
     */
    fun start(config: SaseConfig) {
        this.config = config
        if (State.values()[state.vpnState].canStop()) {
            restart = true
            stop()
            return
        }
        connection.setConfig(config)
        SaseClient.app.startService(Intent(SaseClient.app, SaseVpnService::class.java))
    }

    fun stop() {
        SaseClient.app.sendBroadcast(Intent(Action.CLOSE).setPackage(SaseClient.app.packageName))
    }
}
