/*
 * Final step of turning fingerprint off. On a passed check it calls f_2.a(1), clears the stored
 * flag and unchecks the switch. Otherwise the flag and switch are left as they are, and only
 * result code 1021 produces a toast.
 */
package com.zalredor.dtsafe.fingerprint.activity;

import androidx.annotation.NonNull;

import b.d.a.b.b.a_2;
import b.d.a.b.b.b_2;
import b.d.a.b.f_2;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtsafe.SecurityConfig;

class FingerprintDisableAuthListener implements b_2<a_2> {
    final FingerprintDisableConfirmCallback parent;

    FingerprintDisableAuthListener(FingerprintDisableConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void a(@NonNull a_2 result) {
        if (result.c()) {
            f_2.a(1);
            SecurityConfig.setFingerprintAuth(false);
            parent.switchListener.activity.switchButton.setChecked(false);
        } else if (result.a == 1021) {
            // too many failed attempts
            AppUtils.showToast("指纹验证失败次数太多，请稍后重试");
        }
    }
}
