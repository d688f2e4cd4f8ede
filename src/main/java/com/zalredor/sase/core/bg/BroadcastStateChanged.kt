/*
 * Sends a VPN status change and its message to every registered callback through broadcast.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.aidl.VPNStatus

/**
 * 通过 [SaseVpnService.Binder.broadcast] 把 VPN 状态变化通知给所有回调。
 */
internal fun SaseVpnService.Binder.broadcastStateChanged(status: VPNStatus, msg: String) {
    broadcast { it.stateChanged(status, msg) }
}
