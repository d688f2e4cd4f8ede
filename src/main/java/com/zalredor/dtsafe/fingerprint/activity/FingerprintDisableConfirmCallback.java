/*
 * Links stage one to stage two of turning fingerprint off. True starts startFingerprintAuth with
 * FingerprintDisableAuthListener, a SignatureUploader and scene 1; false shows a toast and hides
 * the spinner, leaving the stored flag unchanged.
 */
package com.zalredor.dtsafe.fingerprint.activity;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtsafe.soter.SignatureUploader;

class FingerprintDisableConfirmCallback implements FingerprintActivity.ResultCallback {
    final FingerprintSwitchListener switchListener;

    FingerprintDisableConfirmCallback(FingerprintSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            switchListener.activity.startFingerprintAuth(new FingerprintDisableAuthListener(this), new SignatureUploader(), 1);
        } else {
            AppUtils.showToast("指纹验证关闭失败");
            switchListener.activity.dismissLoading();
        }
    }
}
