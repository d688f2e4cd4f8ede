package com.zalredor.sase.core.model

/**
 * The tun device's settings: where it sends TCP and UDP, and which nets it redirects or ignores.
 */
class TunConfig(
    var tcpAddr: String = "",
    var udpAddr: String = "",
    var tunIp: String = "",
    var paEnabled: Boolean = false,
    var paRedirectNets: List<String> = listOf(),
    var paIgnoreNets: List<String> = listOf(),
    var dohIps: List<String>? = null
)
