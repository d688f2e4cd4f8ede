package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bridge.Bridge
import com.google.gson.Gson

/**
 * DNS 更新任务 —— 把最新 DNS 列表通过 [Bridge] 注入 Go 侧，然后主动触发一次隧道重连。
 *
 * @param dnsList 最新的 DNS 服务地址列表。
 */
internal class DnsChangeTask(private val dnsList: List<*>) : Runnable {
    override fun run() {
        Bridge.infof("VpnService", "[proxy] Network change dns:$dnsList ${Thread.currentThread()}")
        // DNS servers are set before reconnecting, so the reconnect uses the new list.
        Bridge.setDnsServers(Gson().toJson(dnsList))
        Bridge.reconnectTunnel()
    }
}
