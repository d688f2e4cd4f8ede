/*
 * Final step of turning face ID off. On a passed check it calls f_2.a(2), clears the stored flag
 * and unchecks the switch. Otherwise the flag and switch are left as they are, and only result
 * code 1022 produces a toast.
 */
package com.zalredor.dtsafe.faceid.activity;

import androidx.annotation.NonNull;

import b.d.a.b.b.a_2;
import b.d.a.b.b.b_2;
import b.d.a.b.f_2;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtsafe.SecurityConfig;

class FaceIdDisableAuthListener implements b_2<a_2> {
    final FaceIdDisableConfirmCallback parent;

    FaceIdDisableAuthListener(FaceIdDisableConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public void a(@NonNull a_2 result) {
        if (result.c()) {
            f_2.a(2);
            SecurityConfig.setFaceIdAuth(false);
            parent.switchListener.activity.switchButton.setChecked(false);
        } else {
            // too many failed attempts
            if (result.a == 1022) {
                AppUtils.showToast("面容ID验证失败次数太多，请稍后重试");
            }
        }
    }
}
