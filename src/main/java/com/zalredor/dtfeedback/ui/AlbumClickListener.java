/*
 * Handles the album row of ChooseImgDialog. It cancels the dialog, then, if a listener is set,
 * tags the clicked view with CHOOSE_ALBUM and hands it to the listener.
 */
package com.zalredor.dtfeedback.ui;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

class AlbumClickListener extends DebouncedClickListener {

    final ChooseImgDialog dialog;

    AlbumClickListener(ChooseImgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View v) {
        dialog.getDialog().cancel();
        if (dialog.listener != null) {
            v.setTag(ChooseImgDialog.CHOOSE_ALBUM);
            dialog.listener.chooseImgItemClick(v);
        }
    }
}
