/*
 * Turns the enterprise WeChat SDK's auth response into the next login step. A WWAuthMessage.Resp
 * is logged and routed by errCode. errCode 0 opens the web auth page at App.authUrl with the
 * returned code. Other codes report to Sentry with schema, appId and agentId and show a toast.
 * Except for errCode 1, they still open the auth page with either the code or an unknown-error
 * reason. Any other message type shows the update prompt and opens the page with the not-installed
 * reason.
 */
package com.zalredor.dtuser.auth;

import android.content.Context;
import android.net.Uri;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtuser.R;
import com.zalredor.sase.anutil.Logger;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import io.sentry.Sentry;

final class WeWorkAuthCallback implements IWWAPIEventHandler {
    final Context context;
    /**
     * schema, appId and agentId are used only inside the Sentry messages, so a failed attempt can
     * be traced to its configuration.
     */
    final String schema;
    final String appId;
    final String agentId;

    WeWorkAuthCallback(String schema, String appId, String agentId, Context context) {
        this.schema = schema;
        this.appId = appId;
        this.agentId = agentId;
        this.context = context;
    }

    @Override
    public void handleResp(BaseMessage baseResp) {
        if (baseResp instanceof WWAuthMessage.Resp) {
            WWAuthMessage.Resp rsp = (WWAuthMessage.Resp) baseResp;
            // Logged at error level for every response, including errCode 0.
            Logger.error("login", "the wechat login error code is: " + rsp.errCode + ";" + "rsp.errMsg:" + rsp.errMsg);
            // errCode 1 maps to the cancel toast and stops here; no auth page is opened.
            if (rsp.errCode == 1) {
                Sentry.captureException(new Exception("企业微信授权取消，" + "rsp.errCode:" + rsp.errCode + ";rsp.errMsg" + rsp.errMsg + ";" +
                        "schema:" + schema + ";appId:" + appId + ";agentId:" + agentId));
                AppUtils.showToast(context.getString(R.string.qy_wechat_authorization_cancel));
            } else if (rsp.errCode == 2) {
                Sentry.captureException(new Exception("企业微信授权失败，" + "rsp.errCode:" + rsp.errCode + ";rsp.errMsg" + rsp.errMsg + ";" +
                        "schema:" + schema + ";appId:" + appId + ";agentId:" + agentId));
                AppUtils.showToast(context.getString(R.string.qy_wechat_authorization_error));
                // A non-empty code is still forwarded to the auth page; otherwise the
                // unknown-error reason is sent in its place.
                if (rsp.code != null && !rsp.code.isEmpty()) {
                    // buildUpon keeps any query already on authUrl and appends the percent-encoded
                    // code after it.
                    String newUri = Uri.parse(App.authUrl).buildUpon()
                            .appendQueryParameter("code", rsp.code).toString();
                    LoginUtil.openAuthPage(context, newUri);
                } else {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", LoginUtil.webAuthReasonMap.get("WEB_AUTH_REASON_UNKNOWN_ERROR")).toString();
                    LoginUtil.openAuthPage(context, newUri);
                }
            } else if (rsp.errCode == 0) {
                String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("code", rsp.code).toString();
                LoginUtil.openAuthPage(context, newUri);
            } else if (rsp.errCode == 5) {
                Sentry.captureException(new Exception("账户没有权限，" + "rsp.errCode:" + rsp.errCode + ";rsp.errMsg" + rsp.errMsg + ";" +
                        "schema:" + schema + ";appId:" + appId + ";agentId:" + agentId));
                AppUtils.showToast(context.getString(R.string.qy_wechat_authorization_account_no_permission));
                if (rsp.code != null && !rsp.code.isEmpty()) {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("code", rsp.code).toString();
                    LoginUtil.openAuthPage(context, newUri);
                } else {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", LoginUtil.webAuthReasonMap.get("WEB_AUTH_REASON_UNKNOWN_ERROR")).toString();
                    LoginUtil.openAuthPage(context, newUri);
                }
            } else {
                Sentry.captureException(new Exception("企业微信授权异常，" + "rsp.errCode:" + rsp.errCode + ";rsp.errMsg" + rsp.errMsg + ";" +
                        "schema:" + schema + ";appId:" + appId + ";agentId:" + agentId));
                AppUtils.showToast(context.getString(R.string.qy_wechat_authorization_error));
                if (rsp.code != null && !rsp.code.isEmpty()) {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("code", rsp.code).toString();
                    LoginUtil.openAuthPage(context, newUri);
                } else {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", LoginUtil.webAuthReasonMap.get("WEB_AUTH_REASON_UNKNOWN_ERROR")).toString();
                    LoginUtil.openAuthPage(context, newUri);
                }
            }
        } else {
            AppUtils.showToast(context.getString(R.string.update_qy_wechat));
            String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", LoginUtil.webAuthReasonMap.get("WEB_AUTH_REASON_NOT_INSTALLED")).toString();
            LoginUtil.openAuthPage(context, newUri);
        }
    }
}
