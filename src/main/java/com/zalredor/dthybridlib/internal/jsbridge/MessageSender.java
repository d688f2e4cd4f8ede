/*
 * Sends data to the other side of the bridge, optionally with a callback for the reply.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

public interface MessageSender {

    void send(String data);

    void sendWithCallback(String data, ResponseCallback callback);

}
