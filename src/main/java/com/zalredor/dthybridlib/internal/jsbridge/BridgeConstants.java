package com.zalredor.dthybridlib.internal.jsbridge;

public class BridgeConstants {

    static final String SEPARATOR = "_";
    static final String CALLBACK_FORMAT = "JAVA_CB_%s";
    static final String HANDLE_MESSAGE_JS = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
}
