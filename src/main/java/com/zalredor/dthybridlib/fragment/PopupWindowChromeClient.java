/*
 * Chrome client that answers a page's request for a new window. onCreateWindow builds a bare
 * WebView, gives it an ExternalLinkClient, and returns it to the opener through the transport
 * message. The popup's first navigation then opens in a bridge activity and the popup is released.
 */
package com.zalredor.dthybridlib.fragment;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalredor.dthybridlib.internal.jsbridge.BridgeChromeClient;

class PopupWindowChromeClient extends BridgeChromeClient {
    final BridgeFragment fragment;

    PopupWindowChromeClient(BridgeFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The parameter is reused to hold the new popup; the opener view is not needed.
        view = new WebView(fragment.mActivity);
        WebViewClient client = new ExternalLinkClient(this, view);
        view.setWebViewClient(client);
        ((WebView.WebViewTransport) (resultMsg.obj)).setWebView(view);
        // Must follow setWebView, because WebView reads the transport's view when this message is
        // delivered.
        resultMsg.sendToTarget();
        return true;
    }
}
