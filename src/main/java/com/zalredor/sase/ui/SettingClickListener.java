/*
 * Debounced tap handler that opens the app settings, started by the owning fragment with its
 * activity as context.
 */
package com.zalredor.sase.ui;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.setting.activity.SettingActivity;

/**
 * Opens the app settings.
 */
class SettingClickListener extends DebouncedClickListener {
    final MineFragment owner;

    SettingClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void doOnClick(View v) {
        owner.startActivity(new Intent(owner.mActivity, SettingActivity.class));
    }
}
