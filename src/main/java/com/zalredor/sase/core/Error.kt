/*
 * One error kind. msg lives on the single enum constant, so setting it changes it everywhere.
 */
package com.zalredor.sase.core

/**
 * Errors the service reports by ordinal; the client writes the service's message into msg.
 */
enum class Error(var msg: String = "") {
    VpnFailed
}
