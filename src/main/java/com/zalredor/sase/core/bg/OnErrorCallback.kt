/*
 * A function object handed to broadcast: each call passes the stored error number and message to
 * that callback's onError.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.aidl.ISaseServiceCallback

/**
 * [SaseVpnService.Binder.broadcast] 的 lambda 实现类：把错误码和消息通知给每个回调。
 */
internal class OnErrorCallback(
    private val errno: Int,
    private val msg: String,
) : (ISaseServiceCallback) -> Unit {
    override fun invoke(it: ISaseServiceCallback) = it.onError(errno, msg)
}
