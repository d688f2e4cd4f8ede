/*
 * Debounced tap handler that opens the security lock settings, started by the owning fragment with
 * its activity as context.
 */
package com.zalredor.sase.ui;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtsafe.SecuritySettingActivity;

/**
 * Opens the security lock settings.
 */
class SecuritySettingClickListener extends DebouncedClickListener {
    final MineFragment owner;

    SecuritySettingClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void doOnClick(View v) {
        owner.startActivity(new Intent(owner.mActivity, SecuritySettingActivity.class));
    }
}
