/*
 * Negative-button handler that runs no code of its own; the AlertDialog closes itself after a
 * button click.
 */
package com.zalredor.sase.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MineFragment owner;

    CancelClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
