/*
 * Handles the cancel row of ChooseImgDialog by cancelling the dialog only. Unlike the photo and
 * album handlers, it never reaches the listener.
 */
package com.zalredor.dtfeedback.ui;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class CancelClickListener extends DebouncedClickListener {

    final ChooseImgDialog dialog;

    CancelClickListener(ChooseImgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View v) {
        dialog.getDialog().cancel();
    }
}
