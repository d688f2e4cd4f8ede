/*
 * Cancel handler for VerifyDialog. When the user cancels, it leaves VerifyActivity for
 * VerifyGestureActivity through navigateAndFinish.
 */
package com.zalredor.sase.activity;

import com.zalredor.dtsafe.verify.dialog.VerifyDialog;
import com.zalredor.dtsafe.gesture.activity.VerifyGestureActivity;

class VerifyCancelGestureListener implements VerifyDialog.CancelListener {
    final VerifyActivity verifyActivity;

    VerifyCancelGestureListener(VerifyActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onCancel() {
        this.verifyActivity.navigateAndFinish(VerifyGestureActivity.class);
    }
}
