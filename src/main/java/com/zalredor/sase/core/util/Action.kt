/*
 * Holds two string constants, each prefixed with the core package name.
 */
package com.zalredor.sase.core.util

object Action {
    const val CLOSE = "com.zalredor.sase.core.CLOSE"
    const val SERVICE = "com.zalredor.sase.core.SERVICE"
}
