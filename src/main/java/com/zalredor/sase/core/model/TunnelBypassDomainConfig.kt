package com.zalredor.sase.core.model

/**
 * Domains resolved outside the tunnel.
 */
class TunnelBypassDomainConfig(var dnsBypassDomains: List<String>? = null)
