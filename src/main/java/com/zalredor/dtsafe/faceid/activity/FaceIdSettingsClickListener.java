/*
 * OK handler for the dialog built in showNotEnabledDialog. It opens the system security settings
 * for a result; on return the activity repeats its availability test to set both the flag and the
 * switch.
 */
package com.zalredor.dtsafe.faceid.activity;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.dialog.CommonDialog;

class FaceIdSettingsClickListener implements CommonDialog.OkListener {
    final FaceIdActivity activity;

    FaceIdSettingsClickListener(FaceIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick(View view) {
        Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
        // request code handled in FaceIdActivity.onActivityResult
        activity.startActivityForResult(intent, FaceIdActivity.REQUEST_SECURITY_SETTINGS);
    }
}
