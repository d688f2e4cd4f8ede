/*
 * Bridge handler registered under NATIVE_CALL_ACTION. It forwards every message and its callback
 * unchanged to HybridActivity.dispatchJsCall, which supplies a JsResponseCallback when the
 * callback is null.
 */
package com.zalredor.dthybridlib;

import com.zalredor.dthybridlib.internal.jsbridge.MessageHandler;
import com.zalredor.dthybridlib.internal.jsbridge.ResponseCallback;

// 调用客户端的统一的handler
class NativeCallBridge implements MessageHandler {
    final HybridActivity activity;

    NativeCallBridge(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String message, ResponseCallback callback) {
        activity.dispatchJsCall(message, callback);
    }
}
