/*
 * Debounced tap handler that puts the Wi-Fi manager behind the permission helper's check.
 */
package com.zalredor.sase.ui;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.WifiPermissionHelper;
import com.zalredor.e8021x.activity.WiFiManagerActivity;

/**
 * Opens the Wi-Fi manager once location and Wi-Fi are on and allowed; otherwise the helper asks
 * for the first thing missing and MainActivity goes on from its answer.
 */
class WifiManagerClickListener extends DebouncedClickListener {
    final MineFragment owner;

    WifiManagerClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void doOnClick(View v) {
        // When the check returns false, nothing opens from this click.
        if (WifiPermissionHelper.checkWifiPermissions(owner.mActivity)) {
            owner.startActivity(new Intent(owner.mActivity, WiFiManagerActivity.class));
        }
    }
}
