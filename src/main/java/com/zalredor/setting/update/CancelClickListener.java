/*
 * Handles the tip dialog that ApkUpdater.install shows when the install permission check throws:
 * pressing OK only cancels that dialog.
 */
package com.zalredor.setting.update;

import android.view.View;

import com.zalredor.dtbase.dialog.CommonDialog;

class CancelClickListener implements CommonDialog.OkListener {

    final ApkUpdater updater;

    final CommonDialog dialog;

    CancelClickListener(ApkUpdater updater, CommonDialog dialog) {
        this.updater = updater;
        this.dialog = dialog;
    }

    @Override
    public void onOkClick(View v) {
        dialog.cancel();
    }

}
