/*
 * Forwards an OK click to the dialog's OkClickListener and then dismisses the dialog; with no
 * listener set, the click is ignored and the dialog stays open.
 */
package com.zalredor.dtuser.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class PrivacyDialogOkListener extends DebouncedClickListener {
    final PrivacyDialog dialog;

    PrivacyDialogOkListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View v) {
        if (dialog.okClickListener != null) {
            dialog.okClickListener.onOkClick(v);
            dialog.dismiss();
        }
    }
}
