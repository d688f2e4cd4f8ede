/*
 * WebViewClient for a popup window. The first navigation the popup attempts is reopened in a new
 * bridge activity, and the popup view is then destroyed. Returning true keeps the popup from
 * loading anything itself.
 */
package com.zalredor.dthybridlib.fragment;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternalLinkClient extends WebViewClient {
    final PopupWindowChromeClient owner;
    final WebView view;

    ExternalLinkClient(PopupWindowChromeClient owner, WebView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        owner.fragment.openInBridgeActivity(request.getUrl().toString());
        // Releases the popup captured at construction.
        owner.fragment.releaseWebView(this.view);
        return true;
    }
}
