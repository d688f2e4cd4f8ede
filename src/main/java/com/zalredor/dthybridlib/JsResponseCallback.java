/*
 * Default callback for page calls that arrived without one. It sends the result data back to the
 * page on a bridge handler named after the called method.
 */
package com.zalredor.dthybridlib;

import com.zalredor.dthybridlib.internal.jsbridge.ResponseCallback;

class JsResponseCallback implements ResponseCallback {
    final HybridActivity activity;
    final String handlerName;

    JsResponseCallback(HybridActivity activity, String handlerName) {
        this.activity = activity;
        this.handlerName = handlerName;
    }

    @Override
    public void onResponse(String data) {
        activity.webView.sendToHandler(handlerName, data, null);
    }
}
