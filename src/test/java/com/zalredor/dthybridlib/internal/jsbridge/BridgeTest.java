package com.zalredor.dthybridlib.internal.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.zalredor.dtbase.util.HybridLauncher;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dthybridlib.R;
import com.zalredor.dthybridlib.activity.BridgeActivity;
import com.zalredor.sase.NavigationRecorder;
import com.zalredor.sase.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A page as HybridLauncher opens it. */
    private BridgeActivity open(String url) {
        // The launcher starts from a plain activity; the Intent it sends is taken from the
        // application's shadow and used to build the real BridgeActivity, so the test sees the
        // same extras the launcher set.
        HybridLauncher.openHybridPage(Robolectric.buildActivity(Activity.class).setup().get(), url);
        return Robolectric.buildActivity(BridgeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The page's script calls window.com_eagle_yun.onHtml from the WebView's JavaBridge thread. */
    private static void pageReports(BridgeWebView webView, String html) throws InterruptedException {
        BridgeWebViewClient.JsInterface js = (BridgeWebViewClient.JsInterface) shadowOf(webView).getJavascriptInterface("com_eagle_yun");
        // onHtml runs on its own thread, as it would on the WebView's JavaBridge thread, and the
        // main looper is idled afterwards so work the interface posts to the UI thread runs before
        // any assertion.
        Thread javaBridge = new Thread(() -> js.onHtml(html));
        javaBridge.start();
        javaBridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInSuccessStoresTheTokenRunsTheLoadersAndGoesOnToVerify() throws Exception {
        StandInServer server = StandIn.start();
        try {
            NavigationRecorder.PATHS.clear();
            BridgeWebView webView = open(server.httpUrl() + "/web/signin?corp_code=demo").findViewById(R.id.webView);
            // the page posts the form; the server's reply sets the token cookie and says 登录成功
            String acs = server.httpsUrl() + "/sp/saml/acs";
            // The access token asserted below is the value of this cookie, set on the same HTTPS
            // URL that onPageFinished reports.
            CookieManager.getInstance().setCookie(acs, "__Host-brizoo-token=demo-access-token; Path=/; Secure");
            shadowOf(webView).getWebViewClient().onPageFinished(webView, acs);
            pageReports(webView, "<body>登录成功</body>");

            assertEquals("demo-access-token", SpUtils.getAccessToken());
            // After sign-in, the config, corp info and wifi list requests follow in the
            // background; the test waits until all three have reached the server.
            StandIn.waitFor(() -> server.lastReceived("/api/agent/v1/configs/brizoo") != null
                    && server.lastReceived("/api/agent/v1/corpInfo") != null
                    && server.lastReceived("/api/agent/v1/nac/wifi/list") != null);
            assertNotNull(server.lastReceived("/api/agent/v1/nac/wifi/list"));
            // Navigation goes through ARouter and is recorded by NavigationRecorder, the provider
            // registered in the safetest route table.
            assertTrue(NavigationRecorder.PATHS.contains("/app/VerifyActivity"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void backOnAFeishuCompanysPageSignsInThroughFeishuOrTheWebPage() throws Exception {
        // a Feishu company (IdP type 13)
        StandInServer server = StandIn.startWith("\"idpType\": \"3\"", "\"idpType\": \"13\"");
        try {
            BridgeActivity activity = open(server.httpUrl() + "/web/signin?corp_code=demo");
            BridgeWebView webView = activity.findViewById(R.id.webView);
            BridgeWebViewClient.JsInterface js = (BridgeWebViewClient.JsInterface) shadowOf(webView).getJavascriptInterface("com_eagle_yun");
            String signIn = server.httpUrl() + "/web/signin?corp_code=demo";

            // without the Feishu app: its tip, then the web sign-in
            js.back();
            StandIn.waitFor(() -> shadowOf(webView).getLastLoadedUrl().contains("webAuthReason"));
            // Without the sign-in app installed, back reloads the sign-in URL with webAuthReason=0
            // and shows the authorization-failure toast.
            assertEquals(signIn + "&webAuthReason=0", shadowOf(webView).getLastLoadedUrl());
            assertEquals(app.getString(R.string.feishu_authorization_login_fail), ShadowToast.getTextOfLatestToast());

            PackageInfo feishu = new PackageInfo();
            feishu.packageName = "com.ss.android.lark";
            // Installing the package in the shadow PackageManager makes the app count as present;
            // started activities are cleared so the next check sees only the new request.
            shadowOf(app.getPackageManager()).installPackage(feishu);
            shadowOf(app).clearNextStartedActivities();
            js.back();
            // The authorization request is started for a result from the activity and carries the
            // appId taken from the server's reply.
            StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("demo-app", request.intent.getStringExtra("appId"));
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("code", "feishu-code"));
            // The code returned by the app is appended to the sign-in URL as a code parameter.
            assertEquals(signIn + "&code=feishu-code", shadowOf(webView).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedSignInShowsTheServersReasonOrAPlainFailure() throws Exception {
        BridgeWebView webView = open("https://127.0.0.1/web/signin").findViewById(R.id.webView);
        // A JSON body with is_authed false shows its auth_failed_desc in the dialog's content
        // view.
        pageReports(webView, "<body>{\"auth_failed_desc\":\"账号已停用\",\"is_authed\":false}</body>");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("账号已停用", message.getText().toString());
        // a page that is not the server's JSON reply
        pageReports(webView, "<body>Service unavailable</body>");
        // A body that is not the server's JSON reply falls back to a plain failure toast.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCallsANativeHandlerAndGetsTheReply() throws Exception {
        BridgeActivity activity = open("https://127.0.0.1/pages/help.html");
        // For a help page the title is shown and the close button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_close).getVisibility());
        BridgeWebView webView = activity.findViewById(R.id.webView);
        BridgeWebViewClient client = (BridgeWebViewClient) shadowOf(webView).getWebViewClient();

        // while loading, the page has a message for the default handler and is asked for its queue
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(webView).getLastLoadedUrl());
        // The fetched queue is URL-encoded JSON; a message with a callbackId and no handler name
        // goes to the default handler.
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + Uri.encode("[{\"callbackId\":\"cb_1\",\"data\":\"hi\"}]"));
        // the reply waits for the page to finish loading
        client.onPageFinished(webView, "https://127.0.0.1/pages/help.html");
        // The reply stays queued until onPageFinished, which flushes it as a
        // _handleMessageFromNative call carrying responseId cb_1.
        String reply = shadowOf(webView).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('"));
        // The quotes appear escaped because the JSON sits inside a single-quoted JavaScript
        // string.
        assertTrue(reply, reply.contains("\\\"responseId\\\":\\\"cb_1\\\"") && reply.contains("DefaultHandler response data"));

        // a message sent from another thread, with an apostrophe, reaches the page whole
        Thread worker = new Thread(() -> webView.send("it's done"));
        worker.start();
        worker.join();
        // send from a background thread reaches the WebView through the main looper, so it is
        // idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The apostrophe is escaped as \' so that it does not end the single-quoted JavaScript
        // string.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("it\\'s done"));
    }
}
