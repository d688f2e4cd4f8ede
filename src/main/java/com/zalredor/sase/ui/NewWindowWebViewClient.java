/*
 * Client for the throwaway WebView that WorkbenchChromeClient creates for each script-opened
 * window. The first URL that view would load is opened in the bridge activity instead.
 */
package com.zalredor.sase.ui;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewWindowWebViewClient extends WebViewClient {

    final WorkbenchChromeClient workbenchChromeClient;
    final WebView webView;

    NewWindowWebViewClient(WorkbenchChromeClient workbenchChromeClient, WebView webView) {
        this.workbenchChromeClient = workbenchChromeClient;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        workbenchChromeClient.workbench.openInBridgeActivity(request.getUrl().toString());
        // 使用后直接释放
        workbenchChromeClient.workbench.releaseWebView(webView);
        // Returning true stops the throwaway view from loading the URL itself.
        return true;
    }
}
