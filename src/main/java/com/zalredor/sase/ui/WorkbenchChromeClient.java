/*
 * Lets workbench pages open new windows. Each window.open gets a fresh WebView that is never
 * attached to a layout, and its NewWindowWebViewClient sends the first URL on to the bridge
 * activity.
 */
package com.zalredor.sase.ui;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebView;

import com.zalredor.dthybridlib.internal.jsbridge.BridgeChromeClient;

class WorkbenchChromeClient extends BridgeChromeClient {

    final WorkbenchFragment workbench;

    WorkbenchChromeClient(WorkbenchFragment workbench, Activity activity) {
        super(activity);
        this.workbench = workbench;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        WebView newWebView = new WebView(workbench.mActivity);
        newWebView.setWebViewClient(new NewWindowWebViewClient(this, newWebView));
        // The new view is handed back through the transport in the message. Returning true tells
        // WebView a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
