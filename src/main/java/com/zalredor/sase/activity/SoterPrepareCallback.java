/*
 * Reports a preparation result to a PasswordCallback, together with the auth key given at
 * construction. The result is logged along with its d() value. Field a equal to 0 becomes
 * success=true, and any other value becomes false.
 */
package com.zalredor.sase.activity;

import androidx.annotation.NonNull;

import b.d.a.b.b.b_2;
import b.d.a.b.b.c_2;

import com.zalredor.dtsafe.log.LogUtil;

class SoterPrepareCallback implements b_2<c_2> {
    final VerifyActivity verifyActivity;

    final VerifyActivity.PasswordCallback resultListener;

    final String authKey;

    SoterPrepareCallback(VerifyActivity verifyActivity, VerifyActivity.PasswordCallback passwordCallback, String authKey) {
        this.verifyActivity = verifyActivity;
        this.resultListener = passwordCallback;
        this.authKey = authKey;
    }

    @Override // b.d.a.b.b.b_2
    public void a(@NonNull c_2 result) {
        // d() is checked for null before toString, so logging still works when d() returns null.
        LogUtil.warn("VerifyActivity", "soterdemo: prepare result: %s, auth key result: %s", result, result.d() != null ? result.d().toString() : null);
        if (result.a == 0) {
            // A null listener is allowed; in that case the result is only logged, in both
            // branches.
            if (this.resultListener != null) {
                this.resultListener.onResult(this.authKey, true);
            }
        } else {
            if (this.resultListener != null) {
                this.resultListener.onResult(this.authKey, false);
            }
        }
    }
}
