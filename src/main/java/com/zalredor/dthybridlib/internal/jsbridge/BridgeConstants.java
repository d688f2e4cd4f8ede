/*
 * Holds the URL schemes, JavaScript call templates and callback-id format that the native side of
 * the JavaScript bridge shares.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

public class BridgeConstants {

    static final String SEPARATOR = "_";
    /**
     * The %s is filled through String.format to form a callback id.
     */
    static final String CALLBACK_FORMAT = "JAVA_CB_%s";
    /**
     * The %s sits inside single quotes in JavaScript, so any single quote in the inserted message
     * would end the string early.
     */
    static final String HANDLE_MESSAGE_JS = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    // 页面有待发消息时跳转 yy://，本地取队列后页面以 yy://return/_fetchQueue/<消息JSON数组> 返回
    static final String OVERRIDE_SCHEMA = "yy://";
    static final String RETURN_QUEUE = "yy://return/_fetchQueue/";
    static final String FETCH_QUEUE_JS = "javascript:WebViewJavascriptBridge._fetchQueue();";
}
