/*
 * Dialog button handler that sends the user from the update screen to this app's system details
 * page.
 */
package com.zalredor.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's system details screen, where the storage permission can be granted.
 */
class PermissionSettingClickListener implements DialogInterface.OnClickListener {
    final UpdatePermissionListener permissionListener;

    PermissionSettingClickListener(UpdatePermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is taken from the permission listener at click time. The action string
        // equals Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the package URI names this app.
        UpdateActivity activity = permissionListener.activity;
        activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
