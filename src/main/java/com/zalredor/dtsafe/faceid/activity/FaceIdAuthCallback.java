/*
 * Reacts to the progress of a check begun in startFaceAuth by updating the activity's face dialog,
 * spinner and canceller, but never the stored flag.
 */
package com.zalredor.dtsafe.faceid.activity;

import b.d.a.b.a.e;

import com.zalredor.sase.anutil.Logger;

class FaceIdAuthCallback implements e {
    final FaceIdActivity activity;

    FaceIdAuthCallback(FaceIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {// 不匹配，还有机会
        Logger.warn("FingerprintActivity", "soterdemo: onAuthenticationFailed once:");
        activity.faceIdDialog.showFailedTip("面容ID验证失败，请再试一次");
    }

    @Override
    public void b(int errCode, CharSequence errString) {


    }

    @Override
    public void b() {
        Logger.debug("FingerprintActivity", "soterdemo: onAuthenticationSucceed");
        // Clearing the handle first means a later startFaceAuth finds no stale handle and onPause
        // has nothing to cancel.
        activity.canceller = null;
        activity.dismissFaceIdDialog();
        activity.dismissLoading();

    }

    @Override
    public void c() {// 取消
        Logger.debug("FingerprintActivity", "soterdemo: user cancelled authentication");
        activity.canceller = null;
        activity.dismissFaceIdDialog();
        activity.dismissLoading();
    }

    @Override
    public void d() {// 开始
        Logger.debug("FingerprintActivity", "soterdemo: start authentication. dismiss loading");
        // faceIdDialog must already exist (it is created in initData). Here the spinner gives way
        // to the face dialog.
        activity.faceIdDialog.show();
        activity.dismissLoading();
    }

    @Override
    public void a(int errCode, CharSequence errString) {// 验证失败
        Logger.warn("FingerprintActivity", "soterdemo: onAuthenticationError:" + errCode + errString);
        activity.canceller = null;
        activity.dismissFaceIdDialog();
        activity.dismissLoading();
    }
}
