/*
 * Keeps the activity's next button enabled exactly while the privacy checkbox is checked, so every
 * toggle sets the button to the new checked state.
 */
package com.zalredor.dtuser.activity;

import android.widget.CompoundButton;

class PrivacyCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LoginWithCompanyIdentityActivity activity;

    PrivacyCheckChangeListener(LoginWithCompanyIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.nextButton.setEnabled(true);
        } else {
            activity.nextButton.setEnabled(false);
        }
    }
}
