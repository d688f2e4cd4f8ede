/*
 * Loads the String in msg.obj, a URL or javascript: command, into the bridge client's webview.
 * Created with the no-argument Handler constructor, it runs messages on the Looper of the creating
 * thread.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler {
    final BridgeWebViewClient bridge;

    WebViewHandler(BridgeWebViewClient bridgeWebViewClient) {
        this.bridge = bridgeWebViewClient;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must be a String; anything else throws ClassCastException.
        bridge.webview.loadUrl((String) msg.obj);
    }
}
