/*
 * Gson serializer for boxed Double values that writes zero as the integer 0 and leaves any other
 * value unchanged. Both 0.0 and -0.0 compare equal to 0.0d, so both appear as 0 in the JSON, while
 * 1.5 stays 1.5.
 */
package com.zalredor.sase.anutil;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class DoubleAdapter implements JsonSerializer<Double> {
    final GsonHelper gsonHelper;

    DoubleAdapter(GsonHelper gsonHelper) {
        this.gsonHelper = gsonHelper;
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return src.doubleValue() == 0.0d ? new JsonPrimitive(Integer.valueOf(0)) : new JsonPrimitive(src);
    }
}
