/*
 * OK-button handler for CommonDialog: it calls okListener and then dismisses; with no listener
 * set, the click does nothing and the dialog stays open.
 */
package com.zalredor.dtbase.dialog;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class OkClickHandler extends DebouncedClickListener {

    final CommonDialog dialog;

    OkClickHandler(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View view) {
        if (dialog.okListener != null) {
            dialog.okListener.onOkClick(view);

            dialog.dismiss();
        }
    }
}
