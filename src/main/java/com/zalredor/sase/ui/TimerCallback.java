/*
 * Countdown listener for HomeFragment: each remaining-time change updates the progress display and
 * each counter change refreshes the OTP, both skipped once the fragment's activity is finishing.
 */
package com.zalredor.sase.ui;

import com.zalredor.totp.utils.CountdownTask;

class TimerCallback implements CountdownTask.CountdownListener {
    final HomeFragment fragment;
    TimerCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onRemainingChanged(long remainTime) {
        if (fragment.mActivity.isFinishing()) return;
        fragment.updateProgressFromTime(remainTime);
    }

    @Override
    public void onCounterChanged() {
        if (fragment.mActivity.isFinishing()) return;
        fragment.refreshOtp();
    }
}
