/*
 * Cancel-button handler for CommonDialog: it calls the dialog's cancelListener when one is set,
 * then dismisses the dialog either way.
 */
package com.zalredor.dtbase.dialog;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class CancelClickHandler extends DebouncedClickListener {

    final CommonDialog dialog;

    CancelClickHandler(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View view) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancelClick(view);
        }

        dialog.dismiss();
    }
}
