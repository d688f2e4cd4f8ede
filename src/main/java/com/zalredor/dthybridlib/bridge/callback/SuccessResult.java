/*
 * Builds a success reply with code CODE_OK, an empty message and a data payload. Gson runs with
 * HTML escaping off, so characters such as < and = stay literal in the JSON.
 */
package com.zalredor.dthybridlib.bridge.callback;

import androidx.annotation.NonNull;

import com.zalredor.dthybridlib.bridge.model.ResponseEnvelope;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import org.json.JSONObject;

public final class SuccessResult implements BridgeResult {
    private Object data;

    public SuccessResult() {
        data = SUCCESS;
    }

    public SuccessResult(@NonNull Object data) {
        // An org.json JSONObject is re-parsed into a Gson tree so it is written as a nested JSON
        // object, instead of Gson reflecting over the JSONObject's own fields.
        if (data instanceof JSONObject) {
            this.data = new JsonParser().parse(data.toString());
        } else {
            this.data = data;

        }
    }

    @Override
    public String toJson() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(new ResponseEnvelope(CODE_OK, "", data));
    }
}
