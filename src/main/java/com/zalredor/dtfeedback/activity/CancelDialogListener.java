/*
 * Negative-button handler for the storage-permission dialog; it takes no action beyond the dialog
 * closing itself.
 */
package com.zalredor.dtfeedback.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final AddFeedbackActivity activity;

    CancelDialogListener(AddFeedbackActivity addFeedbackActivity) {
        this.activity = addFeedbackActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
