/*
 * Adapts the ResultCallback operations onto a single ResponseCallback. Each convenience method
 * builds a SuccessResult or FailureResult and passes it to sendResult. sendResult serializes the
 * result with toJson and hands that one JSON envelope string to the wrapped callback.
 */
package com.zalredor.dthybridlib.bridge.callback;

import androidx.annotation.NonNull;

import com.zalredor.dthybridlib.internal.jsbridge.ResponseCallback;

public class BridgeResponder implements ResultCallback {

    private ResponseCallback callback;

    /**
     * Private, so instances come only through create, which always wraps the given callback.
     */
    private BridgeResponder(@NonNull ResponseCallback callback) {
        this.callback = callback;
    }

    public static BridgeResponder create(@NonNull ResponseCallback callback) {
        return new BridgeResponder(callback);
    }

    @Override
    public void sendSuccessEmpty() {
        sendResult(new SuccessResult());
    }

    @Override
    public void sendResult(@NonNull BridgeResult result) {
        callback.onResponse(result.toJson());
    }

    @Override
    public void sendSuccess(@NonNull Object data) {
        sendResult(new SuccessResult(data));
    }

    @Override
    public void sendFailure() {
        sendResult(new FailureResult());
    }

    @Override
    public void sendFailureMessage(@NonNull String message) {
        sendResult(new FailureResult(message));
    }
}
