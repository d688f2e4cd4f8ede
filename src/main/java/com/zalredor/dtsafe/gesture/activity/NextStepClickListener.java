/*
 * Handles the next-step button of ForgetGestureWithCaptchaActivity by calling LogoutHelper.logout
 * directly, whatever has been typed into the screen.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.util.LogoutHelper;

/**
 * A forgotten pattern ends in signing in again. The server's API has no endpoint that checks an SMS
 * code, so the code is not checked.
 */
class NextStepClickListener extends DebouncedClickListener {
    final ForgetGestureWithCaptchaActivity activity;

    NextStepClickListener(ForgetGestureWithCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doOnClick(View view) {
        LogoutHelper.logout();
    }
}
