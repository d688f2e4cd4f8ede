/*
 * Helpers: a receiver built from a lambda, uppercase hex encoding of bytes, and an MD5 string
 * digest built on that encoding.
 */
package com.zalredor.sase.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.security.MessageDigest

fun broadcastReceiver(callback: (context: Context, intent: Intent) -> Unit) =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = callback(context, intent)
        }

/**
 * Each byte becomes two uppercase digits, so 0x0A gives 0A.
 */
fun ByteArray.hex(): String = joinToString("") { "%02X".format(it) }

fun String.md5(): String {
    val messageDigest = MessageDigest.getInstance("MD5")
    // toByteArray uses UTF-8; the 16-byte digest yields 32 hex characters.
    val digest = messageDigest.digest(this.toByteArray())
    return digest.hex()
}
