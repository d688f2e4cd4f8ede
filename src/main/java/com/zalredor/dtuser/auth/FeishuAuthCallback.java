/*
 * Receives larksso results through the d_2 interface; both methods then open App.authUrl through
 * LoginUtil.openAuthPage with one appended query parameter. Before reopening the page, method b
 * picks a toast from the callback's a field and reports the a and b fields to Sentry. If
 * callBackData is null, b shows the default authorization-error tip.
 */
package com.zalredor.dtuser.auth;

import android.content.Context;
import android.net.Uri;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtuser.R;
import com.zalredor.sase.anutil.Logger;

import io.sentry.Sentry;

final class FeishuAuthCallback implements com.ss.android.larksso.d_2 {
    final Context context;

    FeishuAuthCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(com.ss.android.larksso.b_2 callBackData) {
        Logger.debug("LoginUtil", "feishu auth onSuccess");
        // Forwards the callback's a field as the "code" query parameter on App.authUrl.
        String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("code", callBackData.a).toString();
        LoginUtil.openAuthPage(context, newUri);
    }

    @Override
    public void b(com.ss.android.larksso.b_2 callBackData) {
        String tip = context.getString(R.string.feishu_authorization_error);
        if (callBackData != null) {
            Sentry.captureMessage("飞书授权登录失败：" + callBackData.a + callBackData.b);
            // 65535 is Character.MAX_VALUE and marks "no match", which falls through to the
            // generic login-fail tip.
            char c = 65535;
            // The hash test plus equals matches the exact string "-3": its hash is 45*31+51 =
            // 1446, and "-4" gives 1447, which maps to the authorization-fail tip.
            if (callBackData.a.hashCode() == 1446) {
                if (callBackData.a.equals("-3")) {
                    c = 0;
                }
            } else if (callBackData.a.hashCode() == 1447 && callBackData.a.equals("-4")) {
                c = 1;
            }
            if (c == 0) {
                tip = context.getString(R.string.feishu_authorization_cancel);
            } else if (c != 1) {
                tip = context.getString(R.string.feishu_authorization_login_fail);
            } else {
                tip = context.getString(R.string.feishu_authorization_fail);
            }
        }

        AppUtils.showToast(tip);
        // Every call to b reopens the auth page with the not-installed reason, including when
        // callBackData is null.
        String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", LoginUtil.webAuthReasonMap.get("WEB_AUTH_REASON_NOT_INSTALLED")).toString();
        LoginUtil.openAuthPage(context, newUri);
    }
}
