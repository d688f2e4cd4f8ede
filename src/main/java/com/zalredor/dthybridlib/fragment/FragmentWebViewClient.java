/*
 * Bridge web view client for the fragment. It overrides the string form of
 * shouldOverrideUrlLoading to always return false. Any call through this overload therefore skips
 * the base class's handling, and the WebView loads the URL itself.
 */
package com.zalredor.dthybridlib.fragment;

import android.app.Activity;
import android.webkit.WebView;

import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebViewClient;

class FragmentWebViewClient extends BridgeWebViewClient {
    final BridgeFragment fragment;

    FragmentWebViewClient(BridgeFragment fragment, Activity activity, BridgeWebView webView, BridgeWebViewClient.WebViewCallback callback) {
        super(activity, webView, callback);
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
