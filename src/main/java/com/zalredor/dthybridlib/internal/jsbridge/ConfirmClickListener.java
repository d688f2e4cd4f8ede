/*
 * Positive-button listener for the native alert dialog. It only dismisses the dialog, because the
 * page's alert result was already cancelled in onJsAlert.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BridgeChromeClient owner;

    ConfirmClickListener(BridgeChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
