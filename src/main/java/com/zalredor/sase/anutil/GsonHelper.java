/*
 * Serializes an object to JSON with a fresh Gson that applies DoubleAdapter to Double values.
 */
package com.zalredor.sase.anutil;

import com.google.gson.GsonBuilder;

public class GsonHelper {
    public String toJson(Object src) {
        return new GsonBuilder().registerTypeAdapter(Double.class, new DoubleAdapter(this)).create().toJson(src);
    }
}
