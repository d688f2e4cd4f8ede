/*
 * Dialog click handler for HybridActivity that ignores which button was pressed.
 */
package com.zalredor.dthybridlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

// 打开应用设置页，由用户授予权限
class GoSettingsListener implements DialogInterface.OnClickListener {
    final HybridActivity activity;

    GoSettingsListener(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package URI targets this app's own details page, using the activity's package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
