package com.zalredor.sase.core.model

/**
 * A proxy server; level is the priority of its pop cluster.
 */
class ProxyServer(var host: String, var level: Int)
