/*
 * Opens SettingActivity's logout confirmation dialog on tap. Logout itself only runs if the user
 * confirms, through LogoutConfirmListener.
 */
package com.zalredor.setting.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class LogoutClickListener extends DebouncedClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        activity.showLogoutDialog();
    }
}
