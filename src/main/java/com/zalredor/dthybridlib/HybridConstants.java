/*
 * NATIVE_CALL_ACTION names the bridge handler registered in initWebView. REQUEST_RECORD_AUDIO is
 * the request code matched in onRequestPermissionsResult.
 */
package com.zalredor.dthybridlib;

import java.util.Arrays;
import java.util.List;

public interface HybridConstants {

    String NATIVE_CALL_ACTION = "dd.native.call";

    String URL_KEY = "url";
    int REQUEST_RECORD_AUDIO = 11;  //录音权限

    List<String> SAFE_SCHEMES = Arrays.asList(
            "alipays://"
    );

}
