/*
 * Runs when the user accepts the privacy dialog. It first stores acceptance under the privacy key.
 * If the pending value is non-empty, it fetches corp info without login for that value; if the
 * value is null or empty, it starts the splash countdown instead.
 */
package com.zalredor.sase.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtuser.activity.PrivacyDialog;

class PrivacyAcceptListener implements PrivacyDialog.OkClickListener {
    final SplashActivity splashActivity;

    final String pendingValue;

    PrivacyAcceptListener(SplashActivity splashActivity,
                          String pendingValue) {
        this.splashActivity = splashActivity;
        this.pendingValue = pendingValue;
    }

    @Override
    public void onOkClick(View view) {
        SpUtils.putBoolean("privacy", true);
        if (!TextUtils.isEmpty(this.pendingValue)) {
            this.splashActivity.splashPresenter.fetchCorpInfoNoLogin(this.pendingValue);
        } else {
            this.splashActivity.startCountdown();
        }
    }
}
