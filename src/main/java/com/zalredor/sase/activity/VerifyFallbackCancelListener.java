/*
 * Cancel handler for FallbackDialog. Like the VerifyDialog cancel path, it moves from
 * VerifyActivity to VerifyGestureActivity through navigateAndFinish.
 */
package com.zalredor.sase.activity;

import com.zalredor.dtsafe.fallback.dialog.FallbackDialog;
import com.zalredor.dtsafe.gesture.activity.VerifyGestureActivity;

class VerifyFallbackCancelListener implements FallbackDialog.CancelListener {
    final VerifyActivity verifyActivity;

    VerifyFallbackCancelListener(VerifyActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onCancel() {
        this.verifyActivity.navigateAndFinish(VerifyGestureActivity.class);
    }
}
