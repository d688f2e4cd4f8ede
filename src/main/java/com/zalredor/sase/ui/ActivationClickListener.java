/*
 * Debounced click handler that calls the owner fragment's Wi-Fi button action only when the
 * owner's location permission check on its activity passes.
 */
package com.zalredor.sase.ui;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class ActivationClickListener extends DebouncedClickListener {
    final WifiStatusFragment owner;

    ActivationClickListener(WifiStatusFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void doOnClick(View v) {
        if (owner.checkLocationPermission(owner.mActivity)) {
            owner.onWifiButtonClick();
        }
    }
}
