/*
 * Holds the Application. Reading it before it is set throws.
 */
package com.zalredor.sase.core.client

import android.app.Application

/**
 * The application the VPN core works in; set in Application.onCreate of each process.
 */
object SaseClient {
    lateinit var app: Application
}
