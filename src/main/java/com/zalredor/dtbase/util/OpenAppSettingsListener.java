/*
 * Handles a dialog's OK by opening the system details page for this app's own package.
 */
package com.zalredor.dtbase.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.zalredor.dtbase.dialog.CommonDialog;

final class OpenAppSettingsListener implements CommonDialog.OkListener {
    final Activity activity;

    OpenAppSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // The result comes back to the activity's onActivityResult with request code
        // REQUEST_APP_SETTINGS, 1007.
        activity.startActivityForResult(intent, WifiPermissionHelper.REQUEST_APP_SETTINGS);
    }
}
