package com.zalredor.dtsafe.faceid.activity;

import androidx.annotation.NonNull;

import b.d.a.b.b.a_2;
import b.d.a.b.b.b_2;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtsafe.SecurityConfig;

class FaceIdEnableAuthListener implements b_2<a_2> {
    final FaceIdEnableConfirmCallback confirmCallback;

    FaceIdEnableAuthListener(FaceIdEnableConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void a(@NonNull a_2 result) {
        // The stored flag is set to true only here, after a passed check. A failure leaves it
        // off and puts the switch back off; only code 1022 shows a toast.
        if (result.c()) {
            SecurityConfig.setFaceIdAuth(true);
            confirmCallback.switchListener.activity.switchButton.setChecked(true);
        } else {
            confirmCallback.switchListener.activity.enabled = false;
            confirmCallback.switchListener.activity.switchButton.setCheckedNoEvent(false);
            if (result.a == 1022) {
                // too many failed attempts
                AppUtils.showToast("面容ID验证失败次数太多，请稍后重试");
            }
        }
    }
}
