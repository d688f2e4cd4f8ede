/*
 * Click handler for ChangeGestureActivity that shows the activity's resetDialog;
 * DebouncedClickListener calls doOnClick.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

/**
 * "Forget gesture" asks before signing out.
 */
class ChangeForgetClickListener extends DebouncedClickListener {
    final ChangeGestureActivity activity;

    ChangeForgetClickListener(ChangeGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View view) {
        activity.resetDialog.show();
    }
}
