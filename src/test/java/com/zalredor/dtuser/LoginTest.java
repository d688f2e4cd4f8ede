/*
 * Covers the company-code login screen, the identity source choice and the third-party sign-in
 * hand-offs made by LoginUtil.login, with a StandInServer answering HTTP and Robolectric shadows
 * capturing started activities, broadcasts and toasts. agreePrivacy stores the privacy flag before
 * each test. metadata builds a CropMetaDataResp whose idpType picks the route: "5" goes through
 * the installed package and a broadcast reply, and "31" falls back to the web sign-in when its app
 * is absent. A reply with a code starts an activity whose "url" extra is authUrl with "&code=" and
 * the code appended.
 */
package com.zalredor.dtuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalia.opensdk.OpenApiConstant;
import com.google.gson.Gson;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.resp.CropMetaDataResp;
import com.zalredor.dtuser.activity.ChooseIdentityActivity;
import com.zalredor.dtuser.activity.LoginWithCompanyIdentityActivity;
import com.zalredor.dtuser.auth.LoginUtil;
import com.zalredor.sase.StandIn;
import com.zalredor.sase.eltalia.LxOpenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;

    @Before
    public void agreePrivacy() {
        app = RuntimeEnvironment.getApplication();
        SpUtils.putBoolean("privacy", true);
    }

    /**
     * Types the code, ticks the agreement and presses next without idling, so callers wait for any
     * network-driven start themselves.
     */
    private LoginWithCompanyIdentityActivity loginScreen(String code) {
        LoginWithCompanyIdentityActivity activity = Robolectric.buildActivity(LoginWithCompanyIdentityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input_company_identity)).setText(code);
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        activity.findViewById(R.id.tv_next).performClick();
        return activity;
    }

    @Test
    public void companyCodeOpensTheIdentityChoiceWithTheServersSources() throws Exception {
        StandInServer server = StandIn.start();
        try {
            loginScreen("demo");
            // Polls until a start is recorded on the application, since the host lookup finishes
            // later.
            StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            // The code goes out as the corp_code query parameter, and the base URL is switched to
            // the server's own address.
            assertEquals("demo", server.lastReceived("/api/inner/core/v1/instance/get_host").queryParam("corp_code"));
            assertEquals(server.httpUrl(), SpUtils.getBaseUrl());
            Intent choose = shadowOf(app).getNextStartedActivity();
            assertEquals(ChooseIdentityActivity.class.getName(), choose.getComponent().getClassName());

            ChooseIdentityActivity activity = Robolectric.buildActivity(ChooseIdentityActivity.class, choose).setup().get();
            RecyclerView sources = activity.findViewById(R.id.rv_source);
            // The choice screen gets the intent started above, and its list shows the two sources
            // the server returned.
            assertEquals(2, sources.getAdapter().getItemCount());
            assertEquals("Demo password", ((TextView) sources.getChildAt(0).findViewById(R.id.tv_identity)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void emptyCodeAsksForIt() {
        // A code of spaces counts as empty: it gives a toast and starts nothing.
        loginScreen("  ");
        assertEquals(app.getString(R.string.enter_your_corp_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static CropMetaDataResp metadata(String idpType, String appId, String authAddr) {
        // Values are spliced into the JSON unescaped, so they must not contain quotes; authUrl
        // already has a query, which is why codes are later appended with "&".
        return new Gson().fromJson("{\"data\":{\"idpType\":\"" + idpType + "\",\"appId\":\"" + appId + "\",\"authAddr\":\""
                + authAddr + "\",\"authDn\":\"1000002\",\"spDomain\":\"demo\",\"authToken\":\"t\","
                + "\"authUrl\":\"https://127.0.0.1/web/signin?corp_code=demo\"}}", CropMetaDataResp.class);
    }

    @Test
    public void weComCodeOpensTheWebSignInAndACancelDoesNot() {
        PackageInfo weCom = new PackageInfo();
        weCom.packageName = "com.tencent.wework";
        // Installing the package makes this route available, so the first start targets that
        // package.
        shadowOf(app.getPackageManager()).installPackage(weCom);
        LoginWithCompanyIdentityActivity activity = Robolectric.buildActivity(LoginWithCompanyIdentityActivity.class).setup().get();

        LoginUtil.login(activity, metadata("5", "wwdemo", "ww-corp"), "demo", true);
        assertEquals("com.tencent.wework", shadowOf(app).getNextStartedActivity().getPackage());
        // The reply broadcast's action is the appId; errCode 0 with code wx-code gives the sign-in
        // URL ending in &code=wx-code.
        app.sendBroadcast(new Intent("wwdemo").putExtra("errCode", 0).putExtra("code", "wx-code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://127.0.0.1/web/signin?corp_code=demo&code=wx-code", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        LoginUtil.login(activity, metadata("5", "wwdemo", "ww-corp"), "demo", true);
        // Discards the second login's start to the package, so the next check sees only what the
        // cancel causes.
        shadowOf(app).getNextStartedActivity();
        // A non-zero errCode starts nothing and shows the cancel toast.
        app.sendBroadcast(new Intent("wwdemo").putExtra("errCode", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.qy_wechat_authorization_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lanxinMissingOpensTheWebSignInOnce() {
        LoginWithCompanyIdentityActivity activity = Robolectric.buildActivity(LoginWithCompanyIdentityActivity.class).setup().get();
        LoginUtil.login(activity, metadata("31", "1-2", "https://127.0.0.1/lanxin"), "demo", true);
        assertEquals("https://127.0.0.1/web/signin?corp_code=demo", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        // The null check shows the fallback starts the web sign-in exactly once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void metadataWithoutSourcesIsFetchedOnce() throws Exception {
        StandInServer server = StandIn.startWith("\"idenSourceList\"", "\"otherList\"");
        try {
            // crop_code is stored before ChooseIdentityActivity is built without an intent.
            SpUtils.putString("crop_code", "demo");
            Robolectric.buildActivity(ChooseIdentityActivity.class).setup();
            String metadata = "/innerApi/v1/spa/authServer/corpMetadata";
            StandIn.waitFor(() -> !server.received(metadata).isEmpty());
            // After the first metadata request arrives, 50 more rounds of 10 ms with idling give a
            // repeated request time to arrive, so the count of 1 shows it was fetched once.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, server.received(metadata).size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void lanxinReplyDeliveredToTheOpenScreenSignsInWithItsCode() {
        // The code in the reply is appended to this authUrl.
        App.authUrl = "https://127.0.0.1/web/signin?corp_code=demo";
        // as LoginUtil keeps them when it asks Lanxin
        SpUtils.putString("lxopenactivity_appid", "1-2");
        SpUtils.putString("lxopenactivity_lanxinurl", "https://127.0.0.1/lanxin");
        ActivityController<LxOpenActivity> lanxin = Robolectric.buildActivity(LxOpenActivity.class).setup();
        // Delivering the reply through newIntent, with command type 200 and error code 0, signs in
        // with lx-code appended to authUrl.
        lanxin.newIntent(new Intent()
                .putExtra(OpenApiConstant.EXTRA_MESSAGE_APP_PACKAGE_NAME, "com.lite.ceclanxin")
                .putExtra(OpenApiConstant.EXTRA_COMMAND_TYPE, 200)
                .putExtra(OpenApiConstant.EXTRA_BASEREQ_ERROR_CODE, 0)
                .putExtra(OpenApiConstant.EXTRA_SEND_AUTH_CODE, "lx-code"));
        assertEquals("https://127.0.0.1/web/signin?corp_code=demo&code=lx-code", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }
}
