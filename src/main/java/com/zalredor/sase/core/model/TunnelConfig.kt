package com.zalredor.sase.core.model

/**
 * The local proxy's settings, handed to the tunnel engine when it starts.
 */
class TunnelConfig(
    var dnsServers: List<String> = listOf(),
    var paFakeCidr: String = "",
    var localPort: String = "",
    var localPortUdp: String = "",
    var statsServerPort: String = ""
)
