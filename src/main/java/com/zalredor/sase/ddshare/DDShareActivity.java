/*
 * Handles DingTalk SDK traffic on behalf of this app. On creation, an SDK API object is built from
 * the configured app id and is given the launching intent, with this activity as the handler. Each
 * response is then routed one of two ways. A login authorization response either closes the screen
 * or opens the hybrid web page at App.authUrl with query parameters added. A share response only
 * shows a toast.
 */
package com.zalredor.sase.ddshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import b.a.a.a.a.c_2;
import b.a.a.a.a.d_2;

import com.android.dingtalk.share.ddsharemodule.message.a_2;
import com.android.dingtalk.share.ddsharemodule.message.b_2;
import com.android.dingtalk.share.ddsharemodule.message.l;
import com.zalredor.dtbase.bean.HybridInfo;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.sase.anutil.Logger;
import com.google.gson.Gson;

import io.sentry.Sentry;

public class DDShareActivity extends Activity implements c_2 {

    private static final String TAG = "DDShareActivity";
    /**
     * Created in onCreate; it is null if creation threw.
     */
    private d_2 shareApi;

    /**
     * Incoming requests are only logged and are not acted on.
     */
    @Override
    public void a(a_2 req) {
        Logger.debug(TAG, "onReq=============>");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate==========>");
        // finish() only schedules closing, so the SDK setup below still runs in this call.
        if (AppUtils.hasAccessToken()) {
            finish();
        }
        try {
            shareApi = b.a.a.a.a.a_2.a(this, App.dingTalkAppId, false);
            // Passes the launching intent along with this activity as the handler object.
            shareApi.a(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
            Logger.debug(TAG, "e===========>" + e.toString());
        }
    }

    @Override
    public void a(b_2 resp) {
        // The error code decides the branch below: 0 means success, -2 means cancelled, and
        // authorization also treats -1 specially.
        int errCode = resp.a;
        Logger.debug(TAG, "errorCode==========>" + errCode);
        String errMsg = resp.b;
        Logger.debug(TAG, "errMsg==========>" + errMsg);
        int type = resp.b();
        // Only a response of type 100 that is also an l.b_2 is handled as an authorization result;
        // everything else is reported as a share result.
        if (type == 100 && resp instanceof l.b_2) {
            l.b_2 sendAuthResp = (l.b_2) resp;
            switch (errCode) {
                // Not logged in: the screen closes without a message.
                case -1:
                    Logger.debug(TAG, "dd not login,钉钉未登录");
                    finish();
                    break;
                case -2:
                    AppUtils.showToast("授权取消");
                    finish();
                    break;
                case 0:
                    // The authorization code ends up in the URL below; the state value is only
                    // logged.
                    String authCode = sendAuthResp.e;
                    String authState = sendAuthResp.f;
                    Logger.debug(TAG, "授权成功，授权码为:***");
                    Logger.debug(TAG, "授权成功，授权state为:" + authState);
                    // appendQueryParameter encodes the value and adds it with '?' or '&' as
                    // needed, so an auth code "abc" gives authUrl followed by "code=abc".
                    String url = Uri.parse(App.authUrl)
                            .buildUpon()
                            .appendQueryParameter("code", authCode)
                            .toString();
                    // Logs only the base URL, so the code itself does not reach the log.
                    Logger.error(TAG, "DINGDING授权成功，url为：" + App.authUrl);
                    launchHybridPage(url);
                    break;
                default:
                    // Any other error code opens the auth page with webAuthReason=3 and no code.
                    String uri = Uri.parse(App.authUrl)
                            .buildUpon()
                            //web auth result
                            .appendQueryParameter("webAuthReason", "3")
                            .toString();
                    launchHybridPage(uri);
                    break;
            }
        } else {
            switch (errCode) {
                case -2:
                    Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Appends the SDK's error message to the failure text.
                    Toast.makeText(this, "分享失败" + resp.b, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wraps the URL in a HybridInfo and sends it both as JSON and as a plain "url" extra to
     * BridgeActivity, which is loaded by class name. The activity finishes only when that class is
     * found; otherwise the error goes to Sentry and this screen stays open.
     */
    private void launchHybridPage(String url) {
        HybridInfo hybridInfo = new HybridInfo();
        hybridInfo.setName(url);
        try {
            Class<?> bridgeActivityClz = Class.forName("com.zalredor.dthybridlib.activity.BridgeActivity");
            Intent intent = new Intent(this, bridgeActivityClz);
            intent.putExtra("hybrid_info", new Gson().toJson(hybridInfo));
            intent.putExtra("url", hybridInfo.getName());
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
    }
}
