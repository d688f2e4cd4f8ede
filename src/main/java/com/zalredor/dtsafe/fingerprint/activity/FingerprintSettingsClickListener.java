/*
 * OK handler for the dialog built in showNotEnabledDialog. It opens the system security settings
 * for a result; on return the activity repeats its availability test, with value 1, to set both
 * the flag and the switch.
 */
package com.zalredor.dtsafe.fingerprint.activity;

import android.content.Intent;
import android.view.View;

import com.zalredor.dtbase.dialog.CommonDialog;

class FingerprintSettingsClickListener implements CommonDialog.OkListener {
    final FingerprintActivity activity;

    FingerprintSettingsClickListener(FingerprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick(View view) {
        Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
        // request code handled in FingerprintActivity.onActivityResult
        activity.startActivityForResult(intent, FingerprintActivity.REQUEST_SECURITY_SETTINGS);
    }
}
