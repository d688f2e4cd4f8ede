/*
 * Waits for the OTP list's first layout pass, then starts the code timer with a 30-second time
 * step, but only if the list has any rows.
 */
package com.zalredor.sase.activity;

import android.view.ViewTreeObserver;

import com.zalredor.totp.utils.TimeCounter;

class OtherOtpLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final OtherOtpActivity otherOtpActivity;

    OtherOtpLayoutListener(OtherOtpActivity otherOtpActivity) {
        this.otherOtpActivity = otherOtpActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        int childCount = this.otherOtpActivity.rvOtp.getChildCount();
        // The listener is removed before anything else, so the check and the timer start happen at
        // most once, even though global layout fires on every later layout change.
        this.otherOtpActivity.rvOtp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (childCount > 0) {
            TimeCounter.setTimeStep(30L);
            otherOtpActivity.startTimer();
        }
    }
}
