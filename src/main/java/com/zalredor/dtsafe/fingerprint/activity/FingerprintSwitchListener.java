/*
 * Picks the flow for each switch change from activity.enabled, not from isChecked: true starts the
 * disable flow and false the enable flow. Both flows first need b.d.a.a.c_2.c(activity, 1) to
 * pass. If it fails, the not-enabled dialog opens and the switch is put back to its previous
 * position with setCheckedNoEvent.
 */
package com.zalredor.dtsafe.fingerprint.activity;

import android.widget.CompoundButton;

class FingerprintSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final FingerprintActivity activity;

    FingerprintSwitchListener(FingerprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.enabled) {
            if (b.d.a.a.c_2.c(activity, 1)) {
                activity.showLoadingWithMessage("正在关闭指纹验证，请稍候！");
                // The spinner shown above is dismissed later by FingerprintAuthCallback, by a
                // confirm callback on failure, or by onPause.
                activity.authenticateWithKey("pwdpwdpwd", new FingerprintDisableConfirmCallback(this));
            } else {
                activity.showNotEnabledDialog();
                activity.switchButton.setCheckedNoEvent(true);
            }

        } else {
            if (b.d.a.a.c_2.c(activity, 1)) {
                activity.showLoadingWithMessage("正在开启指纹，请稍候！");
                activity.authenticateWithKey("pwdpwdpwd", new FingerprintEnableConfirmCallback(this));
            } else {
                activity.showNotEnabledDialog();
                activity.switchButton.setCheckedNoEvent(false);
            }
        }
        // This is recorded after the flow starts (or the switch is put back), so the next toggle
        // runs the opposite flow.
        activity.enabled = activity.switchButton.isChecked();
    }
}
