/*
 * When the privacy dialog's OK button is pressed, records agreement as "privacy" true in shared
 * storage and ticks the activity's agree checkbox to match.
 */
package com.zalredor.dtuser.activity;

import android.view.View;

import com.zalredor.dtbase.util.SpUtils;

class LoginPrivacyAgreeListener implements PrivacyDialog.OkClickListener {
    final LoginWithCompanyIdentityActivity activity;

    LoginPrivacyAgreeListener(LoginWithCompanyIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick(View v) {
        SpUtils.putBoolean("privacy", true);
        activity.agreeCheckBox.setChecked(true);
    }
}
