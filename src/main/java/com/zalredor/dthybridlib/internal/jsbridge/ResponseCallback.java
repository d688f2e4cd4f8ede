/*
 * Receives the reply data for a message sent or handled through the bridge.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

public interface ResponseCallback {

	void onResponse(String data);
}
