/*
 * Picks the flow for each switch change from activity.enabled, not from isChecked: true starts the
 * disable flow and false the enable flow. Both flows first need b.d.a.a.c_2.c(activity, 2) to
 * pass. If it fails, the not-enabled dialog opens and the switch is put back to its previous
 * position with setCheckedNoEvent.
 */
package com.zalredor.dtsafe.faceid.activity;

import android.widget.CompoundButton;

class FaceIdSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final FaceIdActivity activity;

    FaceIdSwitchListener(FaceIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.enabled) {
            if (b.d.a.a.c_2.c(activity, 2)) {
                activity.showLoadingWithMessage("正在关闭面容ID，请稍候！");
                // The spinner shown above is dismissed later by FaceIdAuthCallback, by a confirm
                // callback on failure, or by onPause.
                activity.authenticateWithKey("yoehbdjbhdbn", new FaceIdDisableConfirmCallback(this));
            } else {
                activity.showNotEnabledDialog();
                activity.switchButton.setCheckedNoEvent(true);
            }

        } else {
            if (b.d.a.a.c_2.c(activity, 2)) {
                activity.showLoadingWithMessage("正在开启面容ID，请稍候！");
                activity.authenticateWithKey("yoehbdjbhdbn", new FaceIdEnableConfirmCallback(this));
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
