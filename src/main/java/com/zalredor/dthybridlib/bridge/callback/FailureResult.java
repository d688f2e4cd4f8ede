/*
 * Builds a failure reply with code CODE_FAILED, an empty string as data, and the given message, or
 * the word FAILED when no message is given. It is serialized with a default Gson instance.
 */
package com.zalredor.dthybridlib.bridge.callback;

import androidx.annotation.NonNull;

import com.zalredor.dthybridlib.bridge.model.ResponseEnvelope;
import com.google.gson.Gson;

public final class FailureResult implements BridgeResult {

    private String message;

    public FailureResult() {
        message = FAILED;
    }

    public FailureResult(@NonNull String message) {
        this.message = message;
    }

    @Override
    public String toJson() {
        return new Gson().toJson(new ResponseEnvelope(CODE_FAILED, message, ""));
    }
}
