/*
 * Negative-button handler for HybridActivity's permission-denied dialog. Pressing the button
 * dismisses the dialog and nothing else runs.
 */
package com.zalredor.dthybridlib;

import android.content.DialogInterface;

class PermissionDialogListener implements DialogInterface.OnClickListener {
    final HybridActivity activity;

    PermissionDialogListener(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
