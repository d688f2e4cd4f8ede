/*
 * Starts the Go-side tunnel once, then pushes the current tunnel settings from Data into Bridge on
 * every run. A successful first start stores a waiter thread in Data.proxyThread, and later runs
 * check that field to skip startup and only refresh the token, domains, servers, device attributes
 * and enable flag.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge
import com.zalredor.sase.core.model.TunnelConfig
import com.google.gson.Gson

/**
 * 启动代理
 */
internal object StartProxyTask : Runnable {
    /**
     * 代理线程尚未启动时先拉起 Go 侧的 stunnel，再下发隧道参数；
     * 已启动时只重新下发隧道参数。
     */
    override fun run() {
        // If a start fails, proxyThread stays null, so the next run tries startup again.
        if (Data.proxyThread == null) {
            // 1. 先拉起 Go 侧的 stunnel，使用固定的本地 TCP/UDP 端口和 stats 端口。
            val tunnelConfig = TunnelConfig().apply {
                dnsServers = Data.networkObserver.currentDns
                paFakeCidr = Data.paFakeCidrIP
                localPort = "127.0.0.1:39100"
                localPortUdp = "127.0.0.1:39101"
                statsServerPort = "39102"
            }

            val config = Gson().toJson(tunnelConfig)
            val ok = Bridge.startStunnel(config)
            if (ok) {
                // saseConfig must already be set, or this throws.
                Bridge.setTunnelToken("__Host-brizoo-token=" + Data.saseConfig!!.token)
                Bridge.setDnsBypassDomains(Data.dnsBypassDomainsJson)
                Bridge.setPaTunnelDomains(Data.paDomainJson)
                Bridge.setDohDomains(Data.paDomainJson)
                Bridge.setPaProxyServers(Data.paServerJson)
                Bridge.setTunnelDeviceAttribute(
                    Data.userAttribute, 0, Data.netConnGroupJson, Data.accConnGroupJson
                )
                // The flag is 1 when paEnable or gaEnable is true, so false and true gives 1; only
                // both false gives 0.
                Bridge.setPAEnableFlag(if (!(!Data.paEnable && !Data.gaEnable)) 1 else 0)
                // 2. 在后台线程等待 Go 侧 stunnel 结束。
                Data.proxyThread = Thread(
                    {
                        Bridge.infof("VpnService", "[proxy] waitTunnel start $config ${Thread.currentThread()}")
                        // Blocks this waiter thread, not the caller, until the Go-side tunnel
                        // ends.
                        val ret = Bridge.waitStunnel()
                        Bridge.infof("VpnService", "[proxy] waitTunnel done: $ret ${Thread.currentThread()}")
                    }, "proxy-wait"
                )
                // The field is assigned before start, so the next run already sees it as non-null.
                Data.proxyThread!!.start()
            }
        } else {
            Bridge.setTunnelToken("__Host-brizoo-token=" + Data.saseConfig!!.token)
            Bridge.setDnsBypassDomains(Data.dnsBypassDomainsJson)
            Bridge.setPaTunnelDomains(Data.paDomainJson)
            Bridge.setDohDomains(Data.paDomainJson)
            Bridge.setPaProxyServers(Data.paServerJson)
            Bridge.setTunnelDeviceAttribute(
                Data.userAttribute, 0, Data.netConnGroupJson, Data.accConnGroupJson
            )
            Bridge.setPAEnableFlag(if (!(!Data.paEnable && !Data.gaEnable)) 1 else 0)
        }

    }
}
