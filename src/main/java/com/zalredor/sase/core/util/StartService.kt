/*
 * Activity result contract that gets VPN consent and then starts the VPN from SaseManager's last
 * config. When consent already exists, it starts at once and shows nothing. Otherwise the system
 * consent screen decides.
 */
package com.zalredor.sase.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract
import com.zalredor.sase.core.SaseManager

/**
 * Asks for VPN consent and starts the VPN with the last config once it is given. The result is
 * true when the user denied it.
 */
class StartService : ActivityResultContract<Void?, Boolean>() {
    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? {
        // prepare returns null once consent exists. Returning null here makes the launcher show
        // the screen from createIntent.
        if (VpnService.prepare(context) != null) return null
        start()
        return SynchronousResult(false)
    }

    /**
     * Reached only after the synchronous check found consent missing, which is why prepare is
     * taken as non-null.
     */
    override fun createIntent(context: Context, input: Void?): Intent = VpnService.prepare(context)!!

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Any code but RESULT_OK, such as backing out, counts as denied.
        if (resultCode != Activity.RESULT_OK) return true
        start()
        return false
    }

    private fun start() {
        // With no config ever started, nothing happens.
        SaseManager.config?.let { SaseManager.start(it) }
    }
}
