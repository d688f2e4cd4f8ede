/*
 * Starts a login against a corporation's identity provider, using corporation metadata that was
 * fetched earlier. For an Activity context, login either sends the user to ChooseIdentityActivity
 * to pick a source or, once privacy consent is on record, calls handleIdpLogin.
 * loginWithAuthenticate runs the same kind of dispatch for one chosen Authenticate entry. Both
 * first store the SP and IdP domains and set the App globals, then hand off to a DingTalk,
 * enterprise WeChat, Feishu/Lark or Eltalia helper by type. When the chosen app is missing or
 * unsupported, most paths open the web login page through openAuthPage, built from App.authUrl,
 * often with a webAuthReason query parameter from webAuthReasonMap.
 */
package com.zalredor.dtuser.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.message.l;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.bean.HybridInfo;
import com.zalredor.dtbase.common.AuthTypeEnum;
import com.zalredor.dtbase.common.IDPTypeEnum;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.CropMetaDataInfo;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtuser.R;
import com.zalredor.dtuser.activity.ChooseIdentityActivity;
import com.zalredor.dtuser.activity.LoginWithCompanyIdentityActivity;
import com.zalredor.dtuser.activity.PrivacyDialog;
import com.zalredor.sase.anutil.DeviceId;
import com.zalredor.sase.anutil.LogUtils;
import com.google.gson.Gson;
import com.eltalia.opensdk.ILXOpenApi;
import com.eltalia.opensdk.LXOpenApiFactory;
import com.eltalia.opensdk.message.SendAuth;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWAuthMessage;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginUtil {

    private static final String logTag = "LoginUtil";
    /**
     * Maps a fallback reason name to the value sent as the webAuthReason query parameter on the
     * web login URL; it is filled once by the static block below.
     */
    static final Map<String, String> webAuthReasonMap = new HashMap<>();
    /**
     * Holds the privacy dialog last shown, so showPrivacyDialog can dismiss it before showing a
     * new one and leaves at most one of its dialogs on screen.
     */
    private static PrivacyDialog dialog;
    /**
     * Set by loginDingTalk immediately before loginWithSso reads it; loginWithSso uses it without
     * a null check, so it must run only after this is assigned.
     */
    private static b.a.a.a.a.d_2 ssoClient;

    static {
        webAuthReasonMap.put("WEB_AUTH_REASON_NOT_INSTALLED", "0");
        webAuthReasonMap.put("WEB_AUTH_REASON_UNSUPPORT_SSO", "1");
        webAuthReasonMap.put("WEB_AUTH_REASON_UNKNOWN_ERROR", "3");
    }

    public LoginUtil() {
    }

    /**
     * 启动蓝信APP
     */
    private static boolean startEltaliaApp(Context context, String authAddr, String eltaliaUrl) {
        // Returns true only when the login request was handed to the Eltalia app, so the caller
        // can fall back to the web page on false. handleIdpLogin passes the corporation's app id
        // as authAddr and its auth address as eltaliaUrl. Missing config shows a toast and returns
        // false before any API object is created.
        if (AppUtils.isEmptyString(authAddr) || AppUtils.isEmptyString(eltaliaUrl)) {
            AppUtils.showToast(context.getString(R.string.check_eltalia_organ_config));
            return false;
        }
        // 注册openapi api
        ILXOpenApi api = LXOpenApiFactory.createLxOpenApi(context, authAddr, "com.lite.ceclanxin", eltaliaUrl, false);
        // 发送一个登录请求
        if (!api.isEltaliaAppInstalled()) {
            Toast.makeText(context, "蓝信未安装", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The request carries a fresh random UUID as state and the fixed scope "login"; the state
        // is not kept here.
        final SendAuth.Req req = new SendAuth.Req();
        // req.state 取随机值
        req.state = UUID.randomUUID().toString();
        req.scope = "login";
        if (api.sendReq(req)) {
            // The Eltalia settings are saved only when the request was sent.
            SpUtils.putString("lxopenactivity_appid", authAddr);
            SpUtils.putString("lxopenactivity_lanxinurl", eltaliaUrl);
            LogUtils.logWithUser("start eltalia app success", context);
            return true;
        } else {
            return false;
        }
    }

    /**
     * When isOnClick is false, the user is sent to ChooseIdentityActivity if the data marks
     * multiple sources, or if the first source lists at least one Authenticate. The activity
     * receives the metadata as JSON plus cropCode. In every other case, including a click, login
     * goes on directly. A null response or null data only shows a network error toast.
     */
    public static void login(Context context, CropMetaDataResp cropMetaDataResp, String cropCode, boolean isOnClick) {
        if (cropMetaDataResp == null || cropMetaDataResp.getData() == null) {
            AppUtils.showToast(context.getString(R.string.network_error));
            return;
        }
        final CropMetaDataInfo data = cropMetaDataResp.getData();
        // 如果有多个登录入口 则跳转选择登录入口页面
        if (!isOnClick) {
            // Example: a single source whose authenticates list has two entries still opens the
            // chooser, while an empty or null list falls through to direct login.
            if (data.isMultiSource()) {
                Intent intent = new Intent(context, ChooseIdentityActivity.class);
                intent.putExtra("CropMetaDataInfo", new Gson().toJson(cropMetaDataResp.getData()));
                intent.putExtra("cropCode", cropCode);
                context.startActivity(intent);
                return;
            } else {
                List<CropMetaDataInfo.SourceInfo> sourceInfos = data.getIdenSourceList();
                if (sourceInfos != null && !sourceInfos.isEmpty()) {
                    List<CropMetaDataInfo.Authenticate> authenticates = sourceInfos.get(0).getAuthenticates();
                    if (authenticates != null && authenticates.size() > 0) {
                        Intent intent = new Intent(context, ChooseIdentityActivity.class);
                        intent.putExtra("CropMetaDataInfo", new Gson().toJson(cropMetaDataResp.getData()));
                        intent.putExtra("cropCode", cropCode);
                        context.startActivity(intent);
                        return;
                    }
                }
            }
        }

        // Login goes on only for an Activity context; any other Context returns silently. Without
        // recorded privacy consent, the dialog is shown instead and login stops here.
        if (context instanceof Activity) {
            if (!SpUtils.isPrivacyAgreed()) {
                showPrivacyDialog(context, data);
                return;
            }
            handleIdpLogin(context, data);
        }
    }

    /**
     * Dispatch order is DingTalk, enterprise WeChat, Feishu or Lark, then Eltalia. A type matching
     * none of them, or an Eltalia start that returns false, opens the plain App.authUrl page
     * without a webAuthReason.
     */
    static void handleIdpLogin(Context context, CropMetaDataInfo data) {
        // These globals must be set before dispatch. The fallback URLs in loginWithSso and the
        // WeChat methods are built from App.authUrl.
        SpUtils.putString("domain", data.getSpDomain());
        SpUtils.putString("idp_domain", data.getIdpDomain());
        App.spDomain = data.getSpDomain();
        App.idpDomain = data.getIdpDomain();
        App.authUrl = data.getAuthUrl();
        App.token = data.getAuthToken();
        final String authType = data.getIdpType();
        // 钉钉
        if (IDPTypeEnum.isDingTalk(authType)) {
            loginDingTalk(context, data.getAppId());
            return;
        }
        // 企业微信
        if (IDPTypeEnum.isEnterpriseWeChat(authType)) {
            // The arguments map the auth address to appId, the auth DN to agentId and the app id
            // to the scheme registered with the enterprise WeChat SDK.
            loginEnterpriseWeChat(context, data.getAuthAddr(), data.getAuthDn(), data.getAppId());
            return;
        }
        // 飞书SDK
        if (IDPTypeEnum.isFeishu(authType) || IDPTypeEnum.isLark(authType)) {
            // authType is passed on so loginFeishu can choose between the Lark and Feishu servers.
            loginFeishu(context, data.getAppId(), authType);
            return;
        }
        // 蓝信APP
        if (IDPTypeEnum.isEltalia(authType)) {
            // If the Eltalia app cannot be started, login falls back to the web page.
            if (startEltaliaApp(context, data.getAppId(), data.getAuthAddr())) {
                return;
            }
        }
        openAuthPage(context, data.getAuthUrl());
    }

    /**
     * 跳转网页登录
     */

    static void openAuthPage(Context context, String url) {
        // Only three kinds of context open a page. The two login activities load it in their
        // hybrid view, and the splash activity, matched by class name, starts BridgeActivity found
        // by reflection. Any other context does nothing.
        if (context instanceof ChooseIdentityActivity) {
            ((ChooseIdentityActivity) context).openHybridPage(url);
        } else if (context instanceof LoginWithCompanyIdentityActivity) {
            ((LoginWithCompanyIdentityActivity) context).openHybridPage(url);
        } else {
            if (context.getClass().getName().equals("com.zalredor.sase.activity.SplashActivity")) {
                // The URL is sent twice: as the name inside the JSON-serialized HybridInfo and as
                // the plain "url" extra.
                HybridInfo hybridInfo = new HybridInfo();
                hybridInfo.setName(url);
                try {
                    Class<?> aClass = Class.forName("com.zalredor.dthybridlib.activity.BridgeActivity");
                    Intent intent = new Intent(context, aClass);
                    intent.putExtra("hybrid_info", new Gson().toJson(hybridInfo));
                    intent.putExtra("url", hybridInfo.getName());
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    // If BridgeActivity cannot be loaded, the error is printed and reported to
                    // Sentry, and no page opens.
                    e.printStackTrace();
                    Sentry.captureException(e);
                }
            }
        }
    }

    /**
     * Unlike handleIdpLogin, the type, keys and schema come from the chosen Authenticate and are
     * dispatched through AuthTypeEnum. The Feishu server choice still uses the corporation-level
     * IdP type. There is no privacy check or Activity check on this path.
     */
    public static void loginWithAuthenticate(Context context, CropMetaDataResp cropMetaDataResp, String cropCode, CropMetaDataInfo.Authenticate authenticate) {
        if (cropMetaDataResp == null || cropMetaDataResp.getData() == null) {
            AppUtils.showToast(context.getString(R.string.network_error));
            return;
        }
        final CropMetaDataInfo data = cropMetaDataResp.getData();

        SpUtils.putString("domain", data.getSpDomain());
        SpUtils.putString("idp_domain", data.getIdpDomain());
        App.spDomain = data.getSpDomain();
        App.idpDomain = data.getIdpDomain();
        App.authUrl = data.getAuthUrl();
        App.token = data.getAuthToken();
        final String authType = authenticate.getType();
        // 钉钉
        if (AuthTypeEnum.isDingTalk(authType)) {
            loginDingTalk(context, authenticate.getAk());
            return;
        }
        // 企业微信
        if (AuthTypeEnum.isEnterpriseWeChat(authType)) {
            // The corp id becomes the appId, the Authenticate's ak the agentId and its mobile
            // schema the registered scheme.
            loginEnterpriseWeChatAuth(context, authenticate.getCorpId(), authenticate.getAk(), authenticate.getMobileSchema(), authenticate);
            return;
        }
        // 飞书SDK
        if (AuthTypeEnum.isFeishu(authType) || AuthTypeEnum.isLark(authType)) {
            loginFeishu(context, authenticate.getAk(), data.getIdpType());
            return;
        }
        // 其它认证
        String url = data.getAuthUrl();
        // The authId is appended by plain concatenation, so authUrl is expected to hold a query
        // string already. For an authUrl of a?x=1 and authId 7, the page opened is a?x=1&authId=7.
        // An empty authId leaves the URL unchanged.
        if (authenticate != null && !TextUtils.isEmpty(authenticate.getAuthId())) {
            url += "&authId=" + authenticate.getAuthId();
        }
        openAuthPage(context, url);
    }

    /**
     * An empty ak returns with no toast and no web fallback. Otherwise the app id is stored in
     * App.dingTalkAppId, and ssoClient is rebuilt on each call before loginWithSso uses it.
     */
    private static void loginDingTalk(Context context, String ak) {
        if (AppUtils.isEmptyString(ak)) {
            return;
        }
        App.dingTalkAppId = ak;
        ssoClient = b.a.a.a.a.a_2.a(context, ak, true);
        loginWithSso(context);
    }

    /**
     * Returns at once if consent is already recorded. Otherwise it replaces any showing dialog
     * with a new one whose OK listener is given the metadata and the context.
     */
    public static void showPrivacyDialog(Context context, CropMetaDataInfo data) {
        if (SpUtils.isPrivacyAgreed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PrivacyDialog(context);
        dialog.setOnOkClickListener(new CropPrivacyAgreeListener(data, context));
        dialog.show();
    }

    /**
     * context is cast to Activity, so it must be one. The type string "30" selects the Lark server
     * and any other value selects Feishu; a null type throws here. The request also carries the
     * ak, the language "zh", the device id from DeviceId and an empty state list, and the result
     * goes to a FeishuAuthCallback built from the context.
     */
    private static void loginFeishu(Context context, String ak, String type) {
        String server = type.equals("30") ? "Lark" : "Feishu";
        List<String> state = new ArrayList<>();
        com.ss.android.larksso.f.a_2 request = new com.ss.android.larksso.f.a_2().a(ak).d(server).c("zh")
                .a(false)
                .b(new DeviceId(context).getDeviceId())
                .a(state)
                .a((Activity) context);
        FeishuAuthCallback feishuAuthCallback = new FeishuAuthCallback(context);
        com.ss.android.larksso.f.c().a(request, feishuAuthCallback);
    }

    /**
     * loginWithSso： 钉钉 通过sso登录
     **/
    @SuppressLint("LongLogTag")
    private static void loginWithSso(Context context) {
        // 去钉钉确认是否安装
        if (ssoClient.d()) {
            // The request is sent only when ssoClient.d() is true and req.b() does not exceed
            // ssoClient.a(). When req.b() is larger, the web page opens with the UNSUPPORT_SSO
            // reason; when d() is false, it opens with the NOT_INSTALLED reason. Both fallbacks
            // parse App.authUrl, which handleIdpLogin or loginWithAuthenticate set beforehand.
            l.a_2 req = new l.a_2();
            req.f = "sns_login";
            req.g = context.getPackageName();
            // 判断是否支持sso登录
            if (req.b() > ssoClient.a()) {
                Uri uri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", webAuthReasonMap.get("WEB_AUTH_REASON_UNSUPPORT_SSO")).build();
                openAuthPage(context, uri.toString());
            } else {
                ssoClient.a(req);
            }
        } else {
            // 钉钉未安装
            Uri uri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", webAuthReasonMap.get("WEB_AUTH_REASON_NOT_INSTALLED")).build();
            openAuthPage(context, uri.toString());
        }
    }

    /**
     * The scheme is registered before the installed and API-support checks, and state is set to
     * the package name. A missing app and an app without API support both show their own toast and
     * then fall back to the web page with the NOT_INSTALLED reason. Empty config stops with a
     * toast and no fallback.
     */
    @SuppressLint("LongLogTag")
    private static void loginEnterpriseWeChat(Context context, String appId, String agentId, String sch) {
        if (AppUtils.isEmptyString(appId) || AppUtils.isEmptyString(agentId) || AppUtils.isEmptyString(sch)) {
            AppUtils.showToast(context.getString(R.string.check_organ_config));
            return;
        }
        AppUtils.showToast(context.getString(R.string.qy_wechat_authorization_start));
        IWWAPI iwwapi = WWAPIFactory.createWWAPI(context);
        iwwapi.registerApp(sch);
        if (iwwapi.isWWAppInstalled()) {
            if (iwwapi.isWWAppSupportAPI()) {
                WWAuthMessage.Req req = new WWAuthMessage.Req();
                req.sch = sch;
                req.appId = appId;
                req.agentId = agentId;
                req.state = context.getPackageName();
                // The callback receives the scheme, app id and agent id along with the context.
                iwwapi.sendMessage(req, new WeWorkAuthCallback(sch, appId, agentId, context));
            } else {
                AppUtils.showToast(context.getString(R.string.update_qy_wechat));
                Uri uri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", webAuthReasonMap.get("WEB_AUTH_REASON_NOT_INSTALLED")).build();
                openAuthPage(context, uri.toString());
            }
        } else {
            AppUtils.showToast(context.getString(R.string.install_qy_wechat));
            Uri uri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason", webAuthReasonMap.get("WEB_AUTH_REASON_NOT_INSTALLED")).build();
            openAuthPage(context, uri.toString());
        }
    }

    /**
     * Follows the same flow as loginEnterpriseWeChat, but without the start toast. The callback
     * also receives the Authenticate, and both web fallbacks add its authId as a query parameter
     * through Uri.Builder, which encodes it, unlike the concatenation in loginWithAuthenticate.
     */
    @SuppressLint("LongLogTag")
    private static void loginEnterpriseWeChatAuth(Context context, String appId, String agentId,
                                                  String sch, CropMetaDataInfo.Authenticate authenticate) {
        if (AppUtils.isEmptyString(appId) || AppUtils.isEmptyString(agentId) || AppUtils.isEmptyString(sch)) {
            AppUtils.showToast(context.getString(R.string.check_organ_config));
            return;
        }
        IWWAPI iwwapi = WWAPIFactory.createWWAPI(context);
        iwwapi.registerApp(sch);
        if (iwwapi.isWWAppInstalled()) {
            if (iwwapi.isWWAppSupportAPI()) {
                WWAuthMessage.Req req = new WWAuthMessage.Req();
                req.sch = sch;
                req.appId = appId;
                req.agentId = agentId;
                req.state = context.getPackageName();
                iwwapi.sendMessage(req, new WeWorkAuthIdCallback(sch, appId, agentId, authenticate, context));
            } else {
                AppUtils.showToast(context.getString(R.string.update_qy_wechat));
                Uri uri = Uri.parse(App.authUrl).buildUpon()
                        .appendQueryParameter("webAuthReason", webAuthReasonMap.get("WEB_AUTH_REASON_NOT_INSTALLED"))
                        .appendQueryParameter("authId", authenticate.getAuthId()).build();
                String url = uri.toString();
                returnFirst(url, "osType", "");
                openAuthPage(context, url);
            }
        } else {
            AppUtils.showToast(context.getString(R.string.install_qy_wechat));
            final Uri uri = Uri.parse(App.authUrl).buildUpon().appendQueryParameter("webAuthReason",
                    webAuthReasonMap.get("WEB_AUTH_REASON_NOT_INSTALLED")).appendQueryParameter(
                    "authId", authenticate.getAuthId()).build();
            final String url = uri.toString();
            returnFirst(url, "osType", "");
            openAuthPage(context, url);
        }
    }

    /**
     * Returns url exactly as passed; key and replaceMent are not read.
     */
    public static String returnFirst(String url, String key, String replaceMent) {
        return url;
    }
}
