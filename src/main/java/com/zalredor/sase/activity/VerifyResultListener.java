/*
 * Password-result handler for VerifyActivity. On success it starts an AuthKeyTask and then moves
 * to VerifyGestureActivity; a false result triggers no action at all.
 */
package com.zalredor.sase.activity;

import com.zalredor.dtsafe.task.AuthKeyTask;
import com.zalredor.dtsafe.gesture.activity.VerifyGestureActivity;

class VerifyResultListener implements VerifyActivity.PasswordCallback {
    final VerifyActivity verifyActivity;

    VerifyResultListener(VerifyActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onResult(String authKey, boolean success) {
        if (success) {
            new AuthKeyTask().execute();
            this.verifyActivity.navigateAndFinish(VerifyGestureActivity.class);
        }
    }
}
