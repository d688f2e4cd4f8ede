/*
 * Polls configuration once a minute while the coroutine stays active. Each pass queues a status
 * update and refetches the global configs. When a "pa" module is listed, it also collects device
 * data, updates user attributes and fetches the PA v3 config with those attributes attached;
 * otherwise it uses an empty PAV3Config. Results go into Data and through updateYunshuConfig, and
 * any exception is logged and the loop continues.
 */
package com.zalredor.sase.core.bg

import com.zalredor.sase.core.bg.SaseVpnService.Data
import com.zalredor.sase.core.bridge.Bridge
import com.zalredor.sase.core.model.http.PAV3Config
import com.zalredor.sase.core.network.SaseHttp
import com.zalredor.sase.core.network.updateUserAttr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.startTimerBody() {
    // Without saseConfig there is no API domain or token, so the loop never starts.
    if (null == Data.saseConfig) {
        return
    }

    while (true) {
        if (!isActive) return

        // The wait comes before the fetch, so the first refresh runs 60 seconds after start rather
        // than at once.
        delay(60 * 1000L)

        try {
            Data.appStatusExecutor.execute(StatusUpdateTask)
            val globalConfig = SaseHttp.getGlobalConfigs(Data.saseConfig!!.apiDomain, Data.saseConfig!!.token, false)

            val paModule = globalConfig.modules.find { it.module == "pa"}
            val paV3Config = if (null == paModule) {
                Data.hasPaModule = false
                PAV3Config()
            } else {
                Data.hasPaModule = true
                val collectedData = SaseHttp.collectionData()
                val userAttr = SaseHttp.updateUserAttr(Data.saseConfig!!.apiDomain, Data.saseConfig!!.token, false, collectedData)
                val cfg = SaseHttp.getPAV3Config(paModule.services.netRedirectCfgV3.url, Data.saseConfig!!.token, false, collectedData)
                cfg.userAttr = userAttr
                cfg
            }

            // Data is only assigned once every fetch has succeeded, so a failed pass keeps the
            // previous configs; hasPaModule, though, is already updated.
            Data.globalConfig = globalConfig
            Data.paV3Config = paV3Config

            Data.updateYunshuConfig(globalConfig, paV3Config)
        } catch (ex: Exception) {
            Bridge.infof("VpnService", "error:" + ex.localizedMessage)
        }
    }
}
