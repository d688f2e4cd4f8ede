/*
 * Back-press handling for BridgeFragment. While the bridge allows it, a back press walks the web
 * history. Otherwise the callback unregisters itself and replays the back press so the activity's
 * next handler or default behaviour runs.
 */
package com.zalredor.dthybridlib.fragment;

import androidx.activity.OnBackPressedCallback;

class BackPressCallback extends OnBackPressedCallback {
    final BridgeFragment fragment;

    BackPressCallback(BridgeFragment fragment, boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        if (fragment.mWebView.canGoBackBridge()) {
            fragment.mWebView.goBackIfPossible();
        } else {
            // Removal must come first; otherwise the replayed onBackPressed would be dispatched
            // straight back into this callback.
            this.remove();
            fragment.requireActivity().onBackPressed();
        }
    }
}
