/*
 * Drives enterprise sign-in inside the hybrid web page. Corporate metadata is fetched through
 * DataRepository, and CropMetaDataCallback hands the reply to applyCropMetadata. That method
 * stores the domains, auth URL and token in SpUtils and App statics, sets session cookies, then
 * starts a DingTalk, WeCom or Feishu app sign-in, or loads the auth URL directly. Each app path
 * ends by loading App.authUrl with either a code query parameter or a webAuthReason value, so
 * App.authUrl must be set before any of them starts. The static ssoHelper is shared by every
 * instance and is replaced on each DingTalk start.
 */
package com.zalredor.dthybridlib.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import b.a.a.a.a.a_2;
import b.a.a.a.a.d_2;

import com.android.dingtalk.share.ddsharemodule.message.l;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.common.IDPTypeEnum;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.HybridLauncher;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dthybridlib.HybridConfigBuilder;
import com.zalredor.dthybridlib.R;
import com.zalredor.dthybridlib.bridge.model.AuthState;
import com.zalredor.dthybridlib.bridge.callback.ResultCallback;
import com.zalredor.sase.anutil.DeviceId;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.sentry.Sentry;

public class BridgeActivity extends DtHybridActivity {

    private String pendingTitle;

    /**
     * 检测钉钉的单点登录信息对象
     */
    private static d_2 ssoHelper;

    /**
     * Maps fallback reasons to the values sent as the webAuthReason query parameter when an app
     * sign-in path gives up and loads App.authUrl instead; only these three keys are ever looked
     * up.
     */
    private static final Map<String, String> webAuthReasons = new HashMap<>();

    private static final String TAG = "BridgeActivity";

    static {
        webAuthReasons.put("WEB_AUTH_REASON_NOT_INSTALLED", "0");
        webAuthReasons.put("WEB_AUTH_REASON_UNSUPPORT_SSO", "1");
        webAuthReasons.put("WEB_AUTH_REASON_UNKNOWN_ERROR", "3");
    }

    /**
     * Builds the config handed to the parent in initData: enabled, with the string SaseWeb/
     * followed by the version number, so if getVersionNumber returns 2.3.1 the value is
     * SaseWeb/2.3.1.
     */
    private AuthState createConfig() {
        String versionNumber = AppUtils.getVersionNumber(this);
        return new HybridConfigBuilder()
                .setEnabled(true)
                .setUrl("SaseWeb/" + versionNumber)
                .build();
    }

    /**
     * Takes the title left in the static HybridLauncher.defaultTitle and clears it, so it applies
     * to one page only; a later page opened without setting it again gets null here.
     */
    @Override
    protected String getPendingTitle() {
        pendingTitle = HybridLauncher.defaultTitle;
        HybridLauncher.defaultTitle = null;
        return pendingTitle;
    }

    /**
     * Sends the URL to HybridLauncher.openHybridPage instead of an external intent; since
     * isAppScheme below always returns false, handleScheme never calls this for this class.
     */
    @Override
    protected void openExternalApp(String url) {
        HybridLauncher.openHybridPage(this,url);
    }

    @Override
    protected void openInNewPage(String url) {
    }

    /**
     * Runs after the parent's handling for every request code, so the Feishu sign-in SDK call
     * below also receives results such as file-chooser picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.ss.android.larksso.f.c().a(this, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * The config must be set before the parent's initData, which sets up the web view, applies
     * cookies and loads the first URL.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setConfig(createConfig());
        super.initData(savedInstanceState);
    }

    @Override
    protected boolean interceptCall(String action, String data, ResultCallback callback) {
        return super.interceptCall(action, data, callback);
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * Always false, so handleScheme in the parent never treats a link as an app scheme here and
     * only acts on http and https links, through openInNewPage.
     */
    @Override
    protected boolean isAppScheme(String url) {
        return false;
    }

    /**
     * Starts the asynchronous metadata request for a corporate code and appkey; the reply arrives
     * in CropMetaDataCallback, which calls applyCropMetadata on success or shows the error detail
     * on failure. The given context travels with the callback and is the one the sign-in SDKs are
     * given.
     */
    public void fetchCropMetadata(Context context, String code, String appkey) {

        DataRepository.sRemoteUserDataRepository.getCorpMetadata(code, appkey, new CropMetaDataCallback(this, context));

    }


    /**
     * Called from CropMetaDataCallback on success, possibly with a null response.
     */
    void applyCropMetadata(Context context, CropMetaDataResp cropMetaDataResp) {
        // A null response or null data shows only the network_error toast; no cookies are set and
        // no sign-in path starts.
        if (null != cropMetaDataResp && null != cropMetaDataResp.getData()) {
            CropMetaDataInfo cropMetaDataInfo = cropMetaDataResp.getData();
            //企业唯一标示
            SpUtils.putString("domain", cropMetaDataInfo.getSpDomain());
            //企业身份标识码
            SpUtils.putString("idp_domain", cropMetaDataInfo.getIdpDomain());
            // App statics are set before any sign-in path because the fallbacks and code callbacks
            // below all rebuild URLs from App.authUrl, and setSessionCookies is fed App.spDomain
            // and App.token.
            App.spDomain = cropMetaDataInfo.getSpDomain();
            App.idpDomain = cropMetaDataInfo.getIdpDomain();
            App.authUrl = cropMetaDataInfo.getAuthUrl();
            App.token = cropMetaDataInfo.getAuthToken();
            // Cookies go in before any sign-in page loads; setSessionCookies changes nothing when
            // spDomain or the token is empty.
            setSessionCookies(App.spDomain, App.idpDomain, App.token);
            String idpType = cropMetaDataInfo.getIdpType();
            if (IDPTypeEnum.isDingTalk(idpType)) {
                startDingTalkAuth(context, cropMetaDataInfo.getAppId());
            } else if (IDPTypeEnum.isEnterpriseWeChat(idpType)) {
                // The values go in by position, so authAddr arrives as appId, authDn as agentId
                // and appId as sch in startWeComAuth.
                startWeComAuth(context, cropMetaDataInfo.getAuthAddr(), cropMetaDataInfo.getAuthDn(), cropMetaDataInfo.getAppId());
            } else if (IDPTypeEnum.isFeishu(idpType)) {
                startFeishuAuth(context, cropMetaDataInfo.getAuthAddr(), cropMetaDataInfo.getAuthDn(), cropMetaDataInfo.getAppId());
            }else {
                loadUrl(cropMetaDataInfo.getAuthUrl());
            }
        } else {
            AppUtils.showToast(getString(R.string.network_error));
        }
    }


    /**
     * 钉钉验证
     *
     * @param context              上下文
     * @param loginAuthAgentID     钉钉应用的AppId
     */
    private void startDingTalkAuth(Context context, String loginAuthAgentID) {
        App.dingTalkAppId = loginAuthAgentID;
        // The helper is rebuilt on every call and kept in the static field, so checkDingTalkSso,
        // which reads ssoHelper, must run only after this assignment.
        ssoHelper = a_2.a(context, loginAuthAgentID, true);
        checkDingTalkSso(context);
    }

    /**
     * 检测当前是否支持SSO单点登录
     */
    @SuppressLint("LongLogTag")
    private void checkDingTalkSso(Context context) {
        //判断钉钉是否可用
        if (ssoHelper.d()) {
            l.a_2 req = new l.a_2();
            req.f = "sns_login";
            req.g = context.getPackageName();
            // Only a strictly greater b() falls back to the web page, so equal values, e.g. 5 and
            // 5, still send the request through the helper; in that branch no page is loaded here.
            if (req.b() > ssoHelper.a()) {
                //钉钉版本过低，不支持单点登录，带上原因回退到网页授权

                loadUrl(Uri.parse(App.authUrl).buildUpon()
                        .appendQueryParameter("webAuthReason", webAuthReasons.get("WEB_AUTH_REASON_UNSUPPORT_SSO"))
                        .toString());

            } else {
                //支持钉钉的单点登录，发送请求
                ssoHelper.a(req);
            }
        } else {
            //钉钉不可用，带上原因回退到网页授权

            loadUrl(Uri.parse(App.authUrl).buildUpon()
                    .appendQueryParameter("webAuthReason", webAuthReasons.get("WEB_AUTH_REASON_NOT_INSTALLED"))
                    .toString());
        }

    }

    /**
     * registerApp runs with sch before the install and API-support checks; when either check fails
     * only a toast appears and no page is loaded, so the user stays on the current page.
     */
    @SuppressLint("LongLogTag")
    private void startWeComAuth(Context context, String appId, String agentId, String sch) {
        IWWAPI iwwapi = WWAPIFactory.createWWAPI(context);
        iwwapi.registerApp(sch);
        if (iwwapi.isWWAppInstalled()) {
            if (iwwapi.isWWAppSupportAPI()) {
                WWAuthMessage.Req req = new WWAuthMessage.Req();
                req.sch = sch;
                req.appId = appId;
                req.agentId = agentId;
                req.state = context.getPackageName();
                // The reply is handled only when it is a WWAuthMessage.Resp: errCode 0 loads
                // App.authUrl with the returned code, 1 shows the deauthorize_login toast, 2 falls
                // back with the UNKNOWN_ERROR reason, and any other code does nothing.
                iwwapi.sendMessage(req, resp -> {
                    if (resp instanceof WWAuthMessage.Resp) {
                        WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) resp;
                        if (authResp.errCode == 1) {
                            AppUtils.showToast(getString(R.string.deauthorize_login));
                        } else if (authResp.errCode == 2) {
                            loadUrl(Uri.parse(App.authUrl).buildUpon()
                                    .appendQueryParameter("webAuthReason", webAuthReasons.get("WEB_AUTH_REASON_UNKNOWN_ERROR"))
                                    .toString());
                        } else if (authResp.errCode == 0) {
                            String authCode = authResp.code;
                            loadUrl(Uri.parse(App.authUrl).buildUpon()
                                    .appendQueryParameter("code", authCode)
                                    .toString());
                        }
                    }
                });
            } else {
                AppUtils.showToast(getString(R.string.update_qy_wechat));
            }
        } else {
            AppUtils.showToast(getString(R.string.install_qy_wechat));
        }
    }

    /**
     * The request is built from sch, the fixed strings Feishu and zh, false, this device's id from
     * DeviceId, an empty list and this activity; replies arrive in the anonymous callback below.
     */
    private void startFeishuAuth(Context context, String authAddr, String authDn, String sch) {
        com.ss.android.larksso.f.a_2 request = new com.ss.android.larksso.f.a_2().a(sch).d("Feishu").c("zh")
                .a(false)
                .b(new DeviceId(context).getDeviceId())
                .a(new ArrayList<>())
                .a(this);
        com.ss.android.larksso.f.c().a(request, new com.ss.android.larksso.d_2() {
            @Override
            public void a(com.ss.android.larksso.b_2 data) {
                // On success the callback's a value becomes the code parameter, e.g. a value abc
                // turns App.authUrl into the same URL with code=abc appended.
                loadUrl(Uri.parse(App.authUrl).buildUpon()
                        .appendQueryParameter("code", data.a)
                        .toString());
            }

            @Override
            public void b(com.ss.android.larksso.b_2 data) {
                // as the identity choice's Feishu path: a tip by error code, then the web sign-in
                Sentry.captureMessage("飞书授权登录失败：" + data.a + data.b);
                // -3 maps to feishu_authorization_cancel, -4 to feishu_authorization_fail and
                // every other code to feishu_authorization_login_fail; whatever the code, the page
                // then falls back to App.authUrl with the NOT_INSTALLED reason.
                AppUtils.showToast(getString("-3".equals(data.a) ? R.string.feishu_authorization_cancel
                        : "-4".equals(data.a) ? R.string.feishu_authorization_fail : R.string.feishu_authorization_login_fail));
                loadUrl(Uri.parse(App.authUrl).buildUpon()
                        .appendQueryParameter("webAuthReason", webAuthReasons.get("WEB_AUTH_REASON_NOT_INSTALLED"))
                        .toString());
            }
        });
    }

}
