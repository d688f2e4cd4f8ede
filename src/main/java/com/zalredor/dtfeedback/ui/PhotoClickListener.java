/*
 * Handles the photo row of ChooseImgDialog. It cancels the dialog, then, if a listener is set,
 * tags the clicked view with CHOOSE_PHOTO and hands it to the listener.
 */
package com.zalredor.dtfeedback.ui;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class PhotoClickListener extends DebouncedClickListener {
    final ChooseImgDialog dialog;

    PhotoClickListener(ChooseImgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View v) {
        dialog.getDialog().cancel();
        if (dialog.listener != null) {
            v.setTag(ChooseImgDialog.CHOOSE_PHOTO);
            dialog.listener.chooseImgItemClick(v);
        }
    }
}
