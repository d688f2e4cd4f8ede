/*
 * Callback interface that hands over a new socket's integer file descriptor.
 */
package com.zalredor.sase.core.bridge;

import androidx.annotation.Keep;

@Keep
public interface TunCallback {
    public void onNewSocket(int fd);
}
