/*
 * Reacts to the progress of a check begun in startFingerprintAuth by updating the activity's
 * fingerprint dialog, spinner and canceller, but never the stored flag.
 */
package com.zalredor.dtsafe.fingerprint.activity;

import b.d.a.b.a.e;

import com.zalredor.sase.anutil.Logger;

class FingerprintAuthCallback implements e {
    final FingerprintActivity activity;

    FingerprintAuthCallback(FingerprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // A single miss keeps the dialog and canceller in place and only shows a retry tip inside
        // the dialog.
        Logger.warn("FingerprintActivity", "soterdemo: onAuthenticationFailed once:");
        activity.fingerprintDialog.showFailedTip("指纹验证失败，请再试一次");
    }

    @Override
    public void b(int errCode, CharSequence errString) {


    }

    @Override
    public void b() {
        Logger.debug("FingerprintActivity", "soterdemo: onAuthenticationSucceed");
        // Clearing the handle first means a later startFingerprintAuth finds no stale handle and
        // onPause has nothing to cancel.
        activity.canceller = null;
        activity.dismissFingerprintDialog();
        activity.dismissLoading();

    }

    @Override
    public void c() {// 取消
        Logger.debug("FingerprintActivity", "soterdemo: user cancelled authentication");
        activity.canceller = null;
        activity.dismissFingerprintDialog();
        activity.dismissLoading();
    }

    @Override
    public void d() {// 开始
        Logger.debug("FingerprintActivity", "soterdemo: start authentication. dismiss loading");
        // fingerprintDialog must already exist (it is created in initData). Here the spinner gives way
        // to the fingerprint dialog.
        activity.fingerprintDialog.show();
        activity.dismissLoading();
    }

    @Override
    public void a(int errCode, CharSequence errString) {// 验证失败
        // Errors end the check the same way as success and cancel: handle cleared, dialog and
        // spinner dismissed.
        Logger.warn("FingerprintActivity", "soterdemo: onAuthenticationError:" + errCode + errString);
        activity.canceller = null;
        activity.dismissFingerprintDialog();
        activity.dismissLoading();
    }
}
