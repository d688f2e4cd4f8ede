/*
 * Dialog button handler for AddFeedbackActivity; it ignores which button was pressed and opens
 * system settings.
 */
package com.zalredor.dtfeedback.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class GoSettingsDialogListener implements DialogInterface.OnClickListener {
    final AddFeedbackActivity activity;

    GoSettingsDialogListener(AddFeedbackActivity addFeedbackActivity) {
        this.activity = addFeedbackActivity;
    }

    /**
     * Opens this app's details page in system settings, where the storage permission can be
     * granted.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's name makes settings show this app's page rather than
        // the list of apps.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
