/*
 * Counts down a lock on ChangeGestureActivity, writing straight into the activity's fields.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.os.CountDownTimer;

/**
 * The lock after the last wrong pattern: each tick shows the time left, the end unlocks the view
 * with all attempts back.
 */
class ChangeLockTimer extends CountDownTimer {
    final ChangeGestureActivity activity;

    ChangeLockTimer(ChangeGestureActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Passes the remaining milliseconds to the activity for display.
        activity.updateLockCountdown(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // Attempts are restored before unlocking, so the first pattern after the lock counts
        // against a full MAX_ATTEMPTS.
        activity.remainingAttempts = ChangeGestureActivity.MAX_ATTEMPTS;
        activity.patternView.setLocked(false);
        activity.showStatus(ChangeStatus.STATUS_DEFAULT, null);
    }
}
