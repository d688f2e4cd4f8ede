/*
 * Checks, on a Robolectric activity, that the client built by LXOpenApiFactory turns an auth
 * request into an explicit Intent for the other app's auth activity, and turns that app's reply
 * Intent back into a SendAuth.Resp. Both directions use the same OpenApiConstant extras keys and
 * the same command type, so a change to either side of that mapping shows up here. JUnit builds a
 * new instance per test, so each test gets a fresh activity and client.
 */
package com.eltalia.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltalia.opensdk.message.BaseReq;
import com.eltalia.opensdk.message.BaseResp;
import com.eltalia.opensdk.message.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class LxOpenApiTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The package given here is the target app; the test expects it as the package of the started
     * component, while the caller's own package travels in an extra.
     */
    private final ILXOpenApi api = LXOpenApiFactory.createLxOpenApi(activity, "1-2", "com.lite.ceclanxin", "https://sso.test/cb", false);

    @Test
    public void sendAuthStartsTheEltaliaAuthPage() {
        SendAuth.Req req = new SendAuth.Req();
        req.state = "s1";
        req.scope = "login";
        assertTrue(api.sendReq(req));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenApiConstant.AUTH_START_UP_ACTIVITY, intent.getComponent().getClassName());
        assertEquals("com.lite.ceclanxin", intent.getComponent().getPackageName());
        // The same command type the reply in replyIsHandedOnAsSendAuthResp carries back.
        assertEquals(200, intent.getIntExtra(OpenApiConstant.EXTRA_COMMAND_TYPE, 0));
        assertEquals("login", intent.getStringExtra(OpenApiConstant.EXTRA_SEND_AUTH_SCOPE));
        assertEquals("s1", intent.getStringExtra(OpenApiConstant.EXTRA_SEND_AUTH_STATE));
        assertEquals("1-2", intent.getStringExtra(OpenApiConstant.EXTRA_MESSAGE_APP_ID));
        assertEquals(activity.getPackageName(), intent.getStringExtra(OpenApiConstant.EXTRA_MESSAGE_APP_PACKAGE_NAME));
    }

    @Test
    public void requestWithoutScopeIsNotSent() {
        // An empty Req has no scope; the test expects sendReq to return false for it.
        assertEquals(false, api.sendReq(new SendAuth.Req()));
    }

    @Test
    public void replyIsHandedOnAsSendAuthResp() {
        Intent reply = new Intent()
                .putExtra(OpenApiConstant.EXTRA_MESSAGE_APP_PACKAGE_NAME, "com.lite.ceclanxin")
                .putExtra(OpenApiConstant.EXTRA_COMMAND_TYPE, 200)
                .putExtra(OpenApiConstant.EXTRA_BASEREQ_ERROR_CODE, 0)
                .putExtra(OpenApiConstant.EXTRA_SEND_AUTH_CODE, "c0de");
        // A one-element array lets the anonymous handler store the response, since a captured
        // local must be effectively final.
        BaseResp[] got = new BaseResp[1];
        assertTrue(api.handleIntent(reply, new ILXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                got[0] = resp;
            }
        }));
        // The handler is called before handleIntent returns, so got[0] is already set here.
        assertEquals(0, got[0].mErrCode);
        assertEquals("c0de", ((SendAuth.Resp) got[0]).code);
    }
}
