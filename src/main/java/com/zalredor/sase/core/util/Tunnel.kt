/*
 * Two distinct integer codes, 1 and 2, for proxy start and stop.
 */
package com.zalredor.sase.core.util

object Tunnel {
    const val TUNNEL_PROXY_START = 1
    const val TUNNEL_PROXY_STOP = 2
}
