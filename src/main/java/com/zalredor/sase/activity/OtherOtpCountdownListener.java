/*
 * Forwards CountdownTask events to OtherOtpActivity. Remaining-time changes go to refreshWithTime,
 * and counter changes go to refreshCodes.
 */
package com.zalredor.sase.activity;

import com.zalredor.totp.utils.CountdownTask;

class OtherOtpCountdownListener implements CountdownTask.CountdownListener {
    final OtherOtpActivity otherOtpActivity;

    OtherOtpCountdownListener(OtherOtpActivity otherOtpActivity) {
        this.otherOtpActivity = otherOtpActivity;
    }

    @Override // com.zalredor.totp.utils.CountdownTask.CountdownListener
    public void onRemainingChanged(long remainingMillis) {
        // Both handlers return early once the activity is finishing, so events that arrive during
        // teardown never touch a closing screen.
        if (otherOtpActivity.isFinishing()) {
            return;
        }
        otherOtpActivity.refreshWithTime(remainingMillis);
    }

    @Override // com.zalredor.totp.utils.CountdownTask.CountdownListener
    public void onCounterChanged() {
        if (otherOtpActivity.isFinishing()) {
            return;
        }
        otherOtpActivity.refreshCodes();
    }
}
