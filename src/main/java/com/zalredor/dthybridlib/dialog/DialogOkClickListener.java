/*
 * Debounced handler for the login-failure dialog's OK button: runs the dialog's OnOkClickListener
 * when one is set, then always dismisses the dialog.
 */
package com.zalredor.dthybridlib.dialog;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class DialogOkClickListener extends DebouncedClickListener {

    final LoginFailDialog dialog;

    DialogOkClickListener(LoginFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View v) {
        if (dialog.okClickListener!=null) {
            dialog.okClickListener.onOkClick(v);
        }
        dialog.dismiss();
    }
}
