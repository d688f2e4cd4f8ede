/*
 * Holds the three values returned to the H5 side, all set once in the constructor; code is a
 * string and data may be any object.
 */
package com.zalredor.dthybridlib.bridge.model;

/**
 * 返回给H5的结果：code（BridgeResult.CODE_*）、message、data
 */
public class ResponseEnvelope {

    private String code;

    private String message;

    private Object data;

    public ResponseEnvelope(String code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
