/*
 * A fallback message handler: it ignores the request data and replies with a fixed string when a
 * callback is given.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

public class DefaultHandler implements MessageHandler{

	String DEFAULT_NAME = "DefaultHandler";
	
	@Override
	public void handle(String data, ResponseCallback callback) {
		if (callback != null) {
			callback.onResponse("DefaultHandler response data");
		}
	}

}
