/*
 * Reports state and paEnable to the server through SaseHttp, using saseConfig's API domain and
 * token.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.network.SaseHttp

/**
 * 向服务端上报状态信息
 */
internal object StatusUpdateTask : Runnable {
    /**
     * 状态更新入口 —— 失败全部吞掉。
     */
    override fun run() {
        // A null config and request errors are both silently dropped.
        try {
            SaseHttp.updateAppStatus(
                Data.saseConfig!!.apiDomain, Data.saseConfig!!.token, Data.state, Data.paEnable
            )
        } catch (_: Exception) {
        }
    }

}
