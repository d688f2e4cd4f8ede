/*
 * Shared status words and code strings for bridge replies, plus the single toJson method every
 * result type implements.
 */
package com.zalredor.dthybridlib.bridge.callback;

public interface BridgeResult {

    String CANCELED = "canceled";

    String SUCCESS = "success";

    String FAILED = "failed";

    String CODE_OK = "0";

    String CODE_ERROR = "-1";

    String CODE_FAILED = "1";

    public String toJson();

}
