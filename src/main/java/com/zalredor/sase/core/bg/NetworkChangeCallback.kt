/*
 * Forwards each network change, with its string list, to SaseVpnService.Data.onNetworkChange.
 */
package com.zalredor.sase.core.bg

import android.net.Network

internal val networkChangeCallback = { network: Network?, list: List<String> ->
    SaseVpnService.Data.onNetworkChange(network, list)
}
