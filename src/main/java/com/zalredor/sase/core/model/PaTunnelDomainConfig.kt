package com.zalredor.sase.core.model

/**
 * The domains and nets the tunnel carries, the domains it leaves out and the DoH domains.
 */
class PaTunnelDomainConfig(
    var paDomains: List<String> = listOf(),
    var paRedirectNets: List<String> = listOf(),
    var paBypassDomains: List<String> = listOf(),
    var dnsDohDomains: List<String> = listOf()
)
