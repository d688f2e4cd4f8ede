/*
 * The VPN's lifecycle states.
 */
package com.zalredor.sase.core

/**
 * VPN states; VPNStatus carries them as ordinals, so Idle (0) is the state of a service not bound.
 */
enum class State {
    Idle, Connecting, Connected, Stopping, Stopped;

    /**
     * True only while starting up or up. Idle, Stopping and Stopped give false.
     */
    fun canStop() = this == Connecting || this == Connected
}
