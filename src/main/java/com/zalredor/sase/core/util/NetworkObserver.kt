/*
 * Tracks the device's non-VPN internet networks and tells one listener about DNS changes. start
 * registers a single NetworkCallback and stop removes it. A link change refreshes currentDns and
 * then calls the listener. A lost network calls the listener with a null network. The listener may
 * be set before or after start.
 */
package com.zalredor.sase.core.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * Watches the networks outside the VPN and reports each change with the network's DNS servers.
 */
class NetworkObserver(app: Application) {
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Only one listener is kept, so a later onNetworkChanged replaces the earlier one. Changes
     * seen before any listener is set only update currentDns.
     */
    private var listener: ((Network?, List<String>) -> Unit)? = null
    /**
     * Guards against registering the same callback twice, which ConnectivityManager rejects with
     * an exception.
     */
    private var registered = false

    /**
     * The DNS servers of the last network seen; empty until one is seen.
     */
    var currentDns: List<String> = listOf()
        private set

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            // Addresses without a host address are dropped. currentDns is set before the listener
            // runs, so both see the same list.
            currentDns = linkProperties.dnsServers.mapNotNull { it.hostAddress }
            listener?.invoke(network, currentDns)
        }

        override fun onLost(network: Network) {
            // The DNS list is not cleared on loss, so the listener gets the last servers seen
            // together with a null network.
            listener?.invoke(null, currentDns)
        }
    }

    fun onNetworkChanged(listener: (Network?, List<String>) -> Unit) {
        this.listener = listener
    }

    fun start() {
        if (registered) return
        // NOT_VPN keeps the VPN's own network out, so only the underlying networks are reported.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()
        connectivity.registerNetworkCallback(request, callback)
        registered = true
    }

    fun stop() {
        // Calling stop when the callback is not registered does nothing.
        if (!registered) return
        connectivity.unregisterNetworkCallback(callback)
        registered = false
    }
}
