/*
 * Handles the send-code button of ForgetGestureWithCaptchaActivity; DebouncedClickListener calls
 * doOnClick, which only starts the activity's countdown.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;

/**
 * Starts the resend countdown; the server's API has no endpoint that sends an SMS code.
 */
class SendCaptchaClickListener extends DebouncedClickListener {
    final ForgetGestureWithCaptchaActivity activity;

    SendCaptchaClickListener(ForgetGestureWithCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View view) {
        activity.startCaptchaCountdown();
    }
}
