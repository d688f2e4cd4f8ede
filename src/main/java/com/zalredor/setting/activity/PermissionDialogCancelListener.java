/*
 * Handles the negative button of the storage-permission denial dialog. onClick does nothing, so
 * choosing cancel only closes the dialog and no download starts.
 */
package com.zalredor.setting.activity;

import android.content.DialogInterface;

class PermissionDialogCancelListener implements DialogInterface.OnClickListener {
    final UpdatePermissionListener permissionListener;

    PermissionDialogCancelListener(UpdatePermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
