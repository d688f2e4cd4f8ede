/*
 * Handles declining the privacy dialog. It removes Wi-Fi networks through LogoutHelper and clears
 * the Sentry user along with the "username" and "source_id" tags. It then calls
 * App.instance.finishAllActivities, stores "privacy" as false and dismisses the dialog.
 */
package com.zalredor.dtuser.activity;

import android.view.View;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.LogoutHelper;
import com.zalredor.dtbase.util.SpUtils;

import io.sentry.Sentry;

class PrivacyDialogCancelListener extends DebouncedClickListener {
    final PrivacyDialog dialog;

    PrivacyDialogCancelListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View v) {
        LogoutHelper.clearWifiNetworks();
        
        // 清理 Sentry
        Sentry.configureScope(scope -> {
            scope.setUser(null);
            Sentry.setTag("username", "");
            Sentry.setTag("source_id", "");
        });
        
        App.instance.finishAllActivities();
        SpUtils.putBoolean("privacy", false);
        dialog.dismiss();
    }
}
