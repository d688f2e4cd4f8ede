/*
 * Routes the enterprise WeChat SDK auth response the same way as WeWorkAuthCallback, but tied to
 * one configured authenticate entry. Its getAuthId value is added to every Sentry message and to
 * most auth page URIs as "authId". errCode 0 sends code and authId together, and errCode 1 only
 * reports and shows a toast. errCode 2, errCode 5 and any other code report, toast and open the
 * page. A non-Resp message opens the page with the not-installed reason and authId.
 */
package com.zalredor.dtuser.auth;

import android.content.Context;
import android.net.Uri;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtuser.R;
import com.zalredor.sase.anutil.Logger;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import io.sentry.Sentry;

final class WeWorkAuthIdCallback implements IWWAPIEventHandler {
    final String schema;
    final String appId;
    final String agentId;
    /**
     * Must be non-null, because every branch of handleResp calls getAuthId on it.
     */
    final CropMetaDataInfo.Authenticate authenticate;
    /**
     * Supplies the toast strings and is passed on to LoginUtil.openAuthPage.
     */
    final Context context;

    WeWorkAuthIdCallback(String schema, String appId, String agentId, CropMetaDataInfo.Authenticate authenticate, Context context) {
        this.schema = schema;
        this.appId = appId;
        this.agentId = agentId;
        this.authenticate = authenticate;
        this.context = context;
    }

    @Override
    public void handleResp(BaseMessage baseResp) {
        // Only a WWAuthMessage.Resp carries errCode and code; any other BaseMessage goes to the
        // final else.
        if (baseResp instanceof WWAuthMessage.Resp) {
            WWAuthMessage.Resp rsp = (WWAuthMessage.Resp) baseResp;
            // Only errCode is logged here; errMsg appears only in the Sentry messages.
            Logger.error("login", "the wechat login error code is: " + rsp.errCode);
            // errCode 1 shows the cancel toast and opens no page.
            if (rsp.errCode == 1) {
                Sentry.captureException(new Exception("企业微信授权失败，" + "rsp.errCode:" + rsp.errCode + ";rsp.errMsg" + rsp.errMsg + ";" +
                        "schema:" + schema + ";appId:" + appId + ";agentId:" + agentId + ";authId:" + authenticate.getAuthId()));
                AppUtils.showToast(context.getString(R.string.qy_wechat_authorization_cancel));
            } else if (rsp.errCode == 2) {
                Sentry.captureException(new Exception("企业微信授权失败，" + "rsp.errCode:" + rsp.errCode + ";rsp.errMsg" + rsp.errMsg + ";" +
                        "schema:" + schema + ";appId:" + appId + ";agentId:" + agentId + ";authId:" + authenticate.getAuthId()));
                AppUtils.showToast(context.getString(R.string.qy_wechat_authorization_error));
                // A non-empty code leads to a URI carrying authId alone; an empty one puts the
                // unknown-error reason ahead of authId.
                if (rsp.code != null && !rsp.code.isEmpty()) {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("authId", authenticate.getAuthId()).toString();
                    LoginUtil.returnFirst(newUri, "osType", "");
                    LoginUtil.openAuthPage(context, newUri);
                } else {
                    // Builder calls apply in order, so the query reads webAuthReason first and
                    // authId second.
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", LoginUtil.webAuthReasonMap.get("WEB_AUTH_REASON_UNKNOWN_ERROR")).appendQueryParameter("authId", authenticate.getAuthId()).toString();
                    LoginUtil.returnFirst(newUri, "osType", "");
                    LoginUtil.openAuthPage(context, newUri);
                }
            } else if (rsp.errCode == 0) {
                // On success the query gets code first and then authId, following the append
                // order.
                String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("code", rsp.code).appendQueryParameter("authId", authenticate.getAuthId()).toString();
                Logger.debug("LoginUtil", "handleResp: authId:" + authenticate.getAuthId());
                LoginUtil.openAuthPage(context, newUri);
            } else if (rsp.errCode == 5) {
                Sentry.captureException(new Exception("账户没有权限，" + "rsp.errCode:" + rsp.errCode + ";rsp.errMsg" + rsp.errMsg + ";" +
                        "schema:" + schema + ";appId:" + appId + ";agentId:" + agentId + ";authId:" + authenticate.getAuthId()));
                AppUtils.showToast(context.getString(R.string.qy_wechat_authorization_account_no_permission));
                if (rsp.code != null && !rsp.code.isEmpty()) {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("authId", authenticate.getAuthId()).toString();
                    LoginUtil.returnFirst(newUri, "osType", "");
                    LoginUtil.openAuthPage(context, newUri);
                } else {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", LoginUtil.webAuthReasonMap.get("WEB_AUTH_REASON_UNKNOWN_ERROR")).appendQueryParameter("authId", authenticate.getAuthId()).toString();
                    LoginUtil.returnFirst(newUri, "osType", "");
                    LoginUtil.openAuthPage(context, newUri);
                }
            } else {
                Sentry.captureException(new Exception("企业微信授权异常，" + "rsp.errCode:" + rsp.errCode + ";rsp.errMsg" + rsp.errMsg + ";" +
                        "schema:" + schema + ";appId:" + appId + ";agentId:" + agentId + ";authId:" + authenticate.getAuthId()));
                AppUtils.showToast(context.getString(R.string.qy_wechat_authorization_error));
                if (rsp.code != null && !rsp.code.isEmpty()) {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("authId", authenticate.getAuthId()).toString();
                    LoginUtil.returnFirst(newUri, "osType", "");
                    LoginUtil.openAuthPage(context, newUri);
                } else {
                    String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", LoginUtil.webAuthReasonMap.get("WEB_AUTH_REASON_UNKNOWN_ERROR")).toString();
                    LoginUtil.returnFirst(newUri, "osType", "");
                    LoginUtil.openAuthPage(context, newUri);
                }
            }
        } else {
            AppUtils.showToast(context.getString(R.string.update_qy_wechat));
            String newUri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", LoginUtil.webAuthReasonMap.get("WEB_AUTH_REASON_NOT_INSTALLED")).appendQueryParameter("authId", authenticate.getAuthId()).toString();
            LoginUtil.returnFirst(newUri, "osType", "");
            LoginUtil.openAuthPage(context, newUri);
        }
    }
}
