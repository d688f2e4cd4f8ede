/*
 * Drives the splash screen against a fresh StandInServer and checks which screen it opens next.
 * The outcome depends on what the preferences already hold: no privacy consent, a saved company
 * code, or a saved access token as well. Each test seeds SpUtils before building the activity,
 * then next() pumps the main looper until a screen start is recorded. The server's recorded
 * requests and the preferences the splash writes show what it fetched.
 */
package com.zalredor.sase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtuser.activity.LoginWithCompanyIdentityActivity;
import com.zalredor.sase.R;
import com.zalredor.sase.StandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Where the launcher goes: by the consent, the saved company code and the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets the splash's requests and countdown run; the screen it opened. */
    private String next() throws InterruptedException {
        // Runs up to 100 rounds of 100 ms simulated time, about ten seconds of splash countdown in
        // all. The 20 ms real sleep lets replies on background threads arrive between rounds.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Takes the start out of the queue. If nothing started in 100 rounds this is null and
        // getComponent throws, which fails the test.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartAsksForConsentThenGoesToVerify() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(SpUtils.isPrivacyAgreed());
        assertEquals(VerifyActivity.class.getName(), next());
    }

    @Test
    public void savedCompanyCodeTakesItsPagesAndGoesToTheCompanyLogin() throws Exception {
        SpUtils.putBoolean("privacy", true);
        SpUtils.putString("crop_code", "demo");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginWithCompanyIdentityActivity.class.getName(), next());
        // The ui config request carries the saved code as corpCode, while the corpMetadata request
        // below uses corp_code. The privacy URL that gets saved is a page on this server.
        assertEquals("demo", server.lastReceived("/api/agent/v1/configs/ui").queryParam("corpCode"));
        assertEquals(server.httpUrl() + "/pages/privacy.html", SpUtils.getString("sp_privacy_protocol_url", ""));
        assertEquals("demo", server.lastReceived("/innerApi/v1/spa/authServer/corpMetadata").queryParam("corp_code"));
    }

    @Test
    public void signedInUserGoesToVerifyWithTheCompanySwitchesFetchedAgain() throws Exception {
        SpUtils.putBoolean("privacy", true);
        SpUtils.putString("crop_code", "demo");
        SpUtils.putString("access_token", "t1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(VerifyActivity.class.getName(), next());
        // The workbench switch arrives after the screen has already changed, so it is waited for
        // separately.
        StandIn.waitFor(() -> SpUtils.getBoolean("sp_open_workbench", false));
        assertTrue(SpUtils.getBoolean("sp_open_workbench", false));
    }
}
