/*
 * Receives the Lanxin open SDK's login callbacks. The API object is created lazily from an app id
 * and a service URL stored in SpUtils, and both the launching intent and any later intent are
 * given to it with this activity as the event handler. A successful response of type 200
 * (SendAuth) carries a code, which is appended to App.authUrl and opened in BridgeActivity. An
 * error code is turned into a toast, and the activity then closes.
 */
package com.zalredor.sase.eltalia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalredor.dtbase.bean.HybridInfo;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.sase.R;
import com.zalredor.sase.anutil.Logger;
import com.google.gson.Gson;
import com.eltalia.opensdk.ILXAPIEventHandler;
import com.eltalia.opensdk.ILXOpenApi;
import com.eltalia.opensdk.LXOpenApiFactory;
import com.eltalia.opensdk.message.BaseReq;
import com.eltalia.opensdk.message.BaseResp;
import com.eltalia.opensdk.message.SendAuth;

import io.sentry.Sentry;

public class LxOpenActivity extends Activity implements ILXAPIEventHandler {

    /**
     * Built on first use by onCreate or onNewIntent and reused after that.
     */
    ILXOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lx_open);
        if(openApi == null){
            // If the stored id or URL is missing, the empty-string defaults are passed to the
            // factory.
            openApi = LXOpenApiFactory.createLxOpenApi(this, SpUtils.getString("lxopenactivity_appid", ""), "com.lite.ceclanxin", SpUtils.getString("lxopenactivity_lanxinurl", ""), false);
        }
        openApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from the SDK are ignored.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Reached when this activity is reused for a new callback, so that intent also has to be
     * passed to the API.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(openApi == null){
            openApi = LXOpenApiFactory.createLxOpenApi(this, SpUtils.getString("lxopenactivity_appid", ""), "com.lite.ceclanxin", SpUtils.getString("lxopenactivity_lanxinurl", ""), false);
        }
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.mErrCode == 0) {
            // A success response of any other type falls through, and the activity stays open.
            if (baseResp.getType() == 200 && baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;
                Logger.debugCaller("code:***");
                // For example, code "abc" gives App.authUrl with "code=abc" appended as a query
                // parameter.
                String uri = Uri.parse(App.authUrl)
                        .buildUpon()
                        .appendQueryParameter("code", code)
                        .toString();
                HybridInfo hybridInfo = new HybridInfo();
                hybridInfo.setName(uri);
                try {
                    Class<?> bridgeActivityClz = Class.forName("com.zalredor.dthybridlib.activity.BridgeActivity");
                    Intent intent = new Intent(this, bridgeActivityClz);
                    intent.putExtra("hybrid_info", new Gson().toJson(hybridInfo));
                    intent.putExtra("url", hybridInfo.getName());
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Sentry.captureException(e);
                }
                // Runs even when BridgeActivity could not be loaded, so the screen always closes
                // on a successful auth response.
                finish();
            }
        } else {
            // The generic text is kept for any code outside 101–105.
            String errMsg = "异常";
            switch (baseResp.mErrCode) {
                case 101:
                    errMsg = "用户取消";
                    break;
                case 102:
                    errMsg = "用户点击拒绝";
                    break;
                case 103:
                    errMsg = "用户参数错误";
                    break;
                case 104:
                    errMsg = "服务端异常";
                    break;
                case 105:
                    errMsg = "未知错误";
                    break;
                default:
                    break;
            }
            AppUtils.showToast(errMsg);
            finish();
        }
    }

}
