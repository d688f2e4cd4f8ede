/*
 * Links stage one to stage two of turning face ID off. True starts startFaceAuth with
 * FaceIdDisableAuthListener, a SignatureUploader and scene 2; false shows a toast and hides the
 * spinner, leaving the stored flag unchanged.
 */
package com.zalredor.dtsafe.faceid.activity;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtsafe.soter.SignatureUploader;

class FaceIdDisableConfirmCallback implements FaceIdActivity.ResultCallback {
    final FaceIdSwitchListener switchListener;

    FaceIdDisableConfirmCallback(FaceIdSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            switchListener.activity.startFaceAuth(new FaceIdDisableAuthListener(this), new SignatureUploader(), 2);
        } else {
            AppUtils.showToast("面容ID验证关闭失败");
            switchListener.activity.dismissLoading();
        }
    }
}
