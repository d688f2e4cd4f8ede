/*
 * An Application whose base context is the device-protected storage context made from the given
 * context, and which returns itself as its own application context.
 */
package com.zalredor.sase.core.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.os.Build

// DirectBoot兼容，使用DeviceProtectedStorage上下文，并以自身作为ApplicationContext
@SuppressLint("Registered")
@TargetApi(Build.VERSION_CODES.N)
class DeviceStorageApp(context: Context) : Application() {
    init {
        attachBaseContext(context.createDeviceProtectedStorageContext())
    }

    /**
     * Returning this keeps callers on device-protected storage.
     */
    override fun getApplicationContext(): DeviceStorageApp = this
}
