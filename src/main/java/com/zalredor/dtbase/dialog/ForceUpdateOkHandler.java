/*
 * OK-button handler for ForceUpdateDialog: it calls okListener and then dismisses; when no
 * listener is set, the click neither notifies anyone nor dismisses.
 */
package com.zalredor.dtbase.dialog;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class ForceUpdateOkHandler extends DebouncedClickListener {

    final ForceUpdateDialog dialog;

    ForceUpdateOkHandler(ForceUpdateDialog dialog) {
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
