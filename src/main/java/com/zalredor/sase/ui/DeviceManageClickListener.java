/*
 * Debounced tap handler that opens the device list screen, started by the owning fragment with its
 * activity as the Intent's context.
 */
package com.zalredor.sase.ui;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtdevice.activity.DeviceManageActivity;

/**
 * Opens the list of the user's devices.
 */
class DeviceManageClickListener extends DebouncedClickListener {
    final MineFragment owner;

    DeviceManageClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void doOnClick(View v) {
        owner.startActivity(new Intent(owner.mActivity, DeviceManageActivity.class));
    }
}
