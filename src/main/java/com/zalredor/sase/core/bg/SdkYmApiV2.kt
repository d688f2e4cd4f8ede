/*
 * A thin pass-through: each call builds one task object and runs it synchronously, so the calling
 * thread waits for it to finish.
 */
package com.zalredor.sase.core.bg

/**
 * The tunnel engine as the live service calls it: each call runs the Bridge task that does the
 * job, on the caller's executor. The update tasks read the values from Data when they run.
 */
internal object SdkYmApiV2 {
    fun startProxy() = StartProxyTask.run()

    fun startTun(fd: Int) = StartTunRunnable(fd).run()

    fun stopTun() = StopTunRunnable.run()

    fun stopProxy() = StopProxyRunnable.run()

    fun setDNSConfig(dnsBypassDomains: String) = UpdateYunshuConfigDnsBypassRunnable(dnsBypassDomains).run()

    /**
     * The comma list is split and empty pieces are dropped. For example, "a,,b" gives [a, b], and
     * "" gives an empty list.
     */
    fun setSystemDnsServers(dnsServers: String) =
        DnsChangeTask(dnsServers.split(",").filter { it.isNotEmpty() }).run()

    fun updateToken(token: String) = UpdateYunshuConfigTokenRunnable.run()

    fun setServerList(proxyServers: String) = UpdateYunshuConfigProxyServersRunnable(proxyServers).run()

    fun setConnGroups(netConnGroups: String, accConnGroups: String) = UpdateYunshuConfigAttributeRunnable.run()

    fun reqLists(paTunnelDomains: String) = UpdateYunshuConfigTunnelDomainsRunnable(paTunnelDomains).run()

    fun updateConfig(tunConfig: String) = UpdateYunshuConfigTunConfigRunnable(tunConfig).run()
}
