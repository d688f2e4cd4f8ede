/*
 * Click handler for VerifyGestureActivity that shows the activity's resetDialog;
 * DebouncedClickListener calls doOnClick.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

/**
 * "Forget gesture" asks before signing out.
 */
class VerifyForgetClickListener extends DebouncedClickListener {
    final VerifyGestureActivity activity;

    VerifyForgetClickListener(VerifyGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View view) {
        activity.resetDialog.show();
    }
}
