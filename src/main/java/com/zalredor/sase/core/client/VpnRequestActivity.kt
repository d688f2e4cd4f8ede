/*
 * Asks for VPN permission through the StartService contract and closes once the contract returns a
 * result. If the keyguard is locked, it waits for the device to be unlocked before asking.
 */
package com.zalredor.sase.core.client

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.getSystemService
import com.zalredor.sase.core.R
import com.zalredor.sase.core.util.StartService
import com.zalredor.sase.core.util.broadcastReceiver

class VpnRequestActivity : AppCompatActivity() {
    private var receiver: BroadcastReceiver? = null
    private val connect = registerForActivityResult(StartService()) {
        // A true result is treated as a denial and shown as a toast. Either way, the activity
        // finishes.
        if (it) {
            Toast.makeText(this, R.string.vpn_permission_denied, Toast.LENGTH_LONG).show()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val keyguard = getSystemService<KeyguardManager>()!!
        if (keyguard.isKeyguardLocked) {
            // While the screen is locked, the launch waits for ACTION_USER_PRESENT. The receiver
            // is kept so that onDestroy can unregister it.
            receiver = broadcastReceiver { _, _ ->
                connect.launch(null)
            }.apply {
                registerReceiver(this, IntentFilter(Intent.ACTION_USER_PRESENT))
            }
        } else {
            connect.launch(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.apply(::unregisterReceiver)
    }
}
