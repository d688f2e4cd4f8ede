/*
 * Turns biometric authentication events into VerifyActivity dialog actions and logs each one
 * first. The handlers b(), c() and a(int, CharSequence) clear biometricDialogHolder and then
 * dismiss the auth dialogs. a() shows an auth error for the stored request code, d() shows the
 * biometric dialog for it, and b(int, CharSequence) only logs.
 */
package com.zalredor.sase.activity;

import com.zalredor.dtsafe.log.LogUtil;

import b.d.a.b.a.e;

class SoterAuthCallback implements e {
    final VerifyActivity verifyActivity;

    /**
     * This request code goes to both showBiometricDialog and showAuthError, so the dialog and its
     * error messages refer to the same request.
     */
    final int requestCode;

    SoterAuthCallback(VerifyActivity verifyActivity,
                      int requestCode) {
        this.verifyActivity = verifyActivity;
        this.requestCode = requestCode;
    }

    @Override // b.d.a.b.a.e
    public void b(int i, CharSequence charSequence) {
        LogUtil.error("VerifyActivity", "soterdemo: onAuthenticationHelp: %d, %s", Integer.valueOf(i), charSequence);
    }

    @Override // b.d.a.b.a.e
    public void b() {
        LogUtil.info("VerifyActivity", "soterdemo: onAuthenticationSucceed");
        // The holder is dropped before the dialogs are dismissed, so afterwards the activity keeps
        // no reference to the finished dialog; c() and a(int, CharSequence) end the same way.
        this.verifyActivity.biometricDialogHolder = null;
        this.verifyActivity.dismissAuthDialogs();
    }

    @Override // b.d.a.b.a.e
    public void c() {
        LogUtil.info("VerifyActivity", "soterdemo: user cancelled authentication");
        this.verifyActivity.biometricDialogHolder = null;
        this.verifyActivity.dismissAuthDialogs();
    }

    @Override // b.d.a.b.a.e
    public void d() {
        LogUtil.info("VerifyActivity", "soterdemo: start authentication. dismiss loading");
        // showBiometricDialog runs only while the activity reports started. Otherwise this callback
        // does nothing beyond logging.
        if (this.verifyActivity.isStarted()) {
            this.verifyActivity.showBiometricDialog(this.requestCode);
        }
    }

    @Override // b.d.a.b.a.e
    public void a() {
        LogUtil.error("VerifyActivity", "soterdemo: onAuthenticationFailed once:");
        // Unlike the handlers that end the flow, this one leaves biometricDialogHolder set and
        // dismisses nothing.
        this.verifyActivity.showAuthError(this.requestCode);
    }

    @Override // b.d.a.b.a.e
    public void a(int i, CharSequence charSequence) {
        LogUtil.error("VerifyActivity", "soterdemo: onAuthenticationError: %d, %s", Integer.valueOf(i), charSequence);
        this.verifyActivity.biometricDialogHolder = null;
        this.verifyActivity.dismissAuthDialogs();
    }
}
