/*
 * Dialog button handler that sends the user to this app's details page in the system settings.
 */
package com.zalredor.sase.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the permission can be granted.
 */
class GoSettingsClickListener implements DialogInterface.OnClickListener {
    final MineFragment owner;

    GoSettingsClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // fromParts builds a package URI naming this app, which the settings screen uses to choose
        // the page.
        intent.setData(Uri.fromParts("package", owner.mActivity.getPackageName(), null));
        owner.startActivity(intent);
    }
}
