package com.zalredor.dtsafe.fingerprint.activity;

import androidx.annotation.NonNull;

import b.d.a.b.b.a_2;
import b.d.a.b.b.b_2;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtsafe.SecurityConfig;

class FingerprintEnableAuthListener implements b_2<a_2> {
    final FingerprintEnableConfirmCallback confirmCallback;

    FingerprintEnableAuthListener(FingerprintEnableConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void a(@NonNull a_2 result) {
        // The stored flag is set to true only here, after a passed check. A failure leaves it
        // off and puts the switch back off; only code 1021 shows a toast.
        if (result.c()) {
            SecurityConfig.setFingerprintAuth(true);
            confirmCallback.switchListener.activity.switchButton.setChecked(true);
        } else {
            confirmCallback.switchListener.activity.enabled = false;
            confirmCallback.switchListener.activity.switchButton.setCheckedNoEvent(false);
            if (result.a == 1021) {
                // too many failed attempts
                AppUtils.showToast("指纹验证失败次数太多，请稍后重试");
            }
        }
    }
}
