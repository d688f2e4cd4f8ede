/*
 * Keeps the bridge WebView client behaviour but lets every link load inside the workbench WebView.
 */
package com.zalredor.sase.ui;

import android.app.Activity;
import android.webkit.WebView;

import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebViewClient;

class WorkbenchWebViewClient extends BridgeWebViewClient {

    final WorkbenchFragment workbench;

    WorkbenchWebViewClient(WorkbenchFragment workbench, Activity context, BridgeWebView webView, BridgeWebViewClient.WebViewCallback callback) {
        super(context, webView, callback);
        this.workbench = workbench;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For this String overload, false means the WebView loads the url itself. The
        // request-based overload is left to the parent.
        return false;
    }
}
