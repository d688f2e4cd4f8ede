/*
 * Negative-button listener for the native alert dialog. A click only dismisses the dialog, because
 * onJsAlert has already answered the page's alert.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BridgeChromeClient owner;

    CancelClickListener(BridgeChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
