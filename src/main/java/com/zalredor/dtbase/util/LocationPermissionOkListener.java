/*
 * Dialog OK handler that asks the system for fine and coarse location together when the user
 * confirms.
 */
package com.zalredor.dtbase.util;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.zalredor.dtbase.dialog.CommonDialog;

/**
 * Asks for the location permissions again; the result returns to the activity under
 * REQUEST_CODE_OTHER.
 */
final class LocationPermissionOkListener implements CommonDialog.OkListener {
    final Activity activity;

    LocationPermissionOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick(View v) {
        // Both permissions go in one request, so the activity receives a single result that covers
        // both of them.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, WifiPermissionHelper.REQUEST_CODE_OTHER);
    }
}
