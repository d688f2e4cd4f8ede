/*
 * Tests MainActivity and its pages against a StandInServer: tab visibility from stored flags, the
 * Mine page and the PA config it hands on, the workbench falling back to corpInfo, the
 * forced-update dialog, the Home OTP code, the VPN button and QR scanning. setUp starts the
 * server, stores a token, and binds a created SaseVpnService for the screen to reach. Each test
 * must call open(), which builds the screen and settles until the server stops getting requests.
 * tearDown stops the VPN, then destroys that activity, then stops the server.
 */
package com.zalredor.sase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.dtdataengine.resp.AppVersionResp;
import com.zalredor.sase.NavigationRecorder;
import com.zalredor.sase.R;
import com.zalredor.sase.StandIn;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;
import com.zalredor.sase.core.bg.SaseVpnService;
import com.zalredor.sase.ui.HomeFragment;
import com.zalredor.sase.ui.MineFragment;
import com.zalredor.sase.view.NoScrollViewPager;
import com.zalredor.totp.utils.OtpGenerator;
import com.zalredor.totp.utils.TimeCounter;
import com.zalredor.zxing.CaptureActivity;
import com.zalredor.zxing.camera.CameraManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import standin.StandInServer;

/**
 * The main screen and its Home page against the server stand-in (OTP secret JBSWY3DPEHPK3PXP, PA
 * auth mode "disabled").
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The expected codes are generated from this OTP secret, the same one the server's data holds.
     */
    private static final String SECRET = "JBFHX9CSUMMI2IFV";
    /**
     * The six digit views of the Home code, in the order code() joins them.
     */
    private static final int[] CODE = {R.id.tv_captcha_0, R.id.tv_captcha_1, R.id.tv_captcha_2, R.id.tv_captcha_3,
            R.id.tv_captcha_4, R.id.tv_captcha_5};
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ServiceController<SaseVpnService> vpn;
    /**
     * Set by open(); tearDown destroys it, so every test has to call open().
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = StandIn.start();
        SpUtils.putString("access_token", "t1");
        // the VPN service the main screen binds to, on https with the stand-in's certificate trusted
        app.getSharedPreferences("config", 0).edit().putString("corp_host", server.httpsUrl()).putBoolean("ignore_ssl", true).commit();
        // The service is only created: onStartCommand runs when a test hands it the intent the app
        // started, and its onBind binder is what bindService returns for SaseVpnService.
        vpn = Robolectric.buildService(SaseVpnService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SaseVpnService.class),
                vpn.get().onBind(new Intent("com.zalredor.sase.core.SERVICE")));
        // A null prepare result means VpnService.prepare reports the VPN as already allowed, so no
        // consent screen is started.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void tearDown() throws Exception {
        SaseManager.INSTANCE.stop();
        // Both Stopped and Idle are accepted because a test that never connected leaves the VPN
        // idle; the server is stopped last, once the VPN no longer needs it.
        StandIn.waitFor(() -> vpnState() == State.Stopped || vpnState() == State.Idle);
        main.destroy();
        server.stop();
    }

    /** Runs the main looper until the server has been asked nothing new for a while. */
    private void settle() throws InterruptedException {
        // asked starts at -1 so at least one round runs; each round gives 300 ms of looper and
        // wall time, and rounds repeat until one brings no new request: 3 requests then 5 means
        // another round, and 5 again ends it.
        int asked = -1;
        while (asked != server.received().size()) {
            asked = server.received().size();
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
    }

    private MainActivity open() throws InterruptedException {
        // The controller is kept so that tearDown can destroy the activity.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main.get();
    }

    private static String code(Activity activity) {
        StringBuilder code = new StringBuilder();
        for (int id : CODE) {
            code.append(((TextView) activity.findViewById(id)).getText());
        }
        return code.toString();
    }

    @Test
    public void tabsFollowTheirFlagsAndMineShowsItsPage() throws Exception {
        // Set before open() so the screen sees them when it is built; Wi-Fi has no flag set and
        // stays hidden.
        SpUtils.putBoolean("sp_open_application_access", true);
        SpUtils.putBoolean("sp_open_workbench", true);
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_ga).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rb_wifi).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_workbench).getVisibility());

        activity.findViewById(R.id.rb_me).performClick();
        settle();
        // With Wi-Fi hidden, Me is page 3: home, ga, workbench and me take pages 0 to 3.
        assertEquals(3, ((NoScrollViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        MineFragment mine = (MineFragment) activity.fragments.get(3);
        assertTrue(mine.isVisible());
        TextView name = mine.getView().findViewById(R.id.tv_user_name);
        // alice is the user name the server's data gives.
        assertEquals(activity.getString(R.string.hello_user, "alice"), name.getText().toString());

        // the Intranet access and Application acceleration rows hand on the server's PA config
        for (int row : new int[]{R.id.ll_intranet_connection, R.id.ll_application_acceleration}) {
            // NavigationRecorder holds the latest postcard, so its pa_v3_info must carry the
            // server's two pop clusters.
            mine.getView().findViewById(row).performClick();
            PAV3Info pa = NavigationRecorder.last.getExtras().getParcelable("pa_v3_info");
            assertEquals(2, pa.defaultConfig.popClusters.size());
        }
    }

    @Test
    public void workbenchWithoutAMobileSectionFallsBackToTheCorpInfo() throws Exception {
        // The usual server is replaced by one whose data has every "mobile" string turned into
        // "desktop", so the workbench finds no mobile section.
        server.stop();
        app.getSharedPreferences("config", 0).edit().remove("corp_host").commit();
        server = StandIn.startWith("\"mobile\"", "\"desktop\"");
        app.getSharedPreferences("config", 0).edit().putString("corp_host", server.httpsUrl()).commit();
        SpUtils.putBoolean("sp_open_workbench", true);
        MainActivity activity = open();
        activity.findViewById(R.id.rb_workbench).performClick();
        settle();
        // The fallback shows up as a request to corpInfo reaching the server.
        assertTrue(server.lastReceived("/api/agent/v1/corpInfo") != null);
    }

    @Test
    public void forcedUpdateShowsItsNotesAsWritten() throws Exception {
        MainActivity activity = open();
        ((HomeFragment) activity.fragments.get(0)).onAppVersionResponse(new Gson().fromJson(
                "{\"data\":{\"app_is_force_upgrade\":true,\"app_brief_description\":\"Connects 30% faster.\"}}", AppVersionResp.class));
        // Idling runs what the response handler posted before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView notes = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        // The percent sign must come through exactly as written.
        assertEquals("Connects 30% faster.", notes.getText().toString());
    }

    @Test
    public void homeShowsTheServersCodeAndTheNextOneWhenThePeriodEnds() throws Exception {
        MainActivity activity = open();
        // This is the time step for the app's server time; the expected code has 6 digits and uses
        // HmacSHA1.
        long counter = TimeCounter.counterAt(TimeCounter.toSeconds(TimeCounter.serverTimeMillis()));
        assertEquals(OtpGenerator.generateCode(SECRET, 6, "HmacSHA1", counter), code(activity));

        // the server's clock 5 s into the next period
        SpUtils.putLong("server_time_reduce", System.currentTimeMillis() / 1000 - ((counter + 1) * 30 + 5));
        // With the offset just stored, server time is (counter + 1) * 30 + 5 seconds, for example
        // 3035 s for counter 100, which is 5 s into period 101; 200 ms of looper time must be
        // enough for the page to show that period's code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(OtpGenerator.generateCode(SECRET, 6, "HmacSHA1", counter + 1), code(activity));
    }

    private State vpnState() {
        // The state's int is used as an index into State.values(), so it depends on the enum's
        // order.
        return State.values()[SaseManager.INSTANCE.getState().getVpnState()];
    }

    @Test
    public void vpnButtonStartsTheVpnAndATapStopsIt() throws Exception {
        MainActivity activity = open();
        // Cleared so that the next started service can only come from the tap.
        shadowOf(app).clearStartedServices();
        TextView button = activity.findViewById(R.id.tv_vpn_state);
        button.performClick();
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertTrue(SaseManager.INSTANCE.getConfig().getPaEnable());
        // The started intent is delivered to the service created in setUp, with flags 0 and start
        // id 1.
        vpn.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // waitFor does not fail by itself; the assertion that follows fails if the state was never
        // reached.
        StandIn.waitFor(() -> vpnState() == State.Connected);
        assertEquals(activity.getString(R.string.vpn_disconnect), button.getText().toString());

        Thread.sleep(350); // taps closer together count as one
        button.performClick();
        StandIn.waitFor(() -> vpnState() == State.Stopped);
        assertEquals(State.Stopped, vpnState());
        assertEquals(activity.getString(R.string.vpn_connect), button.getText().toString());
    }

    private static Bitmap qr(String text) throws Exception {
        // A 240 by 240 module matrix is copied pixel by pixel: set modules become black and the
        // rest white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Taps the scan button and points the camera at a QR code; the scan's answer goes back to the main screen. */
    private void scan(MainActivity activity, String text) throws Exception {
        // the scan button takes one click in 300 ms of wall time (DebouncedClickListener)
        Thread.sleep(310);
        // CameraManager.setScene receives the code before the capture screen is built.
        CameraManager.setScene(qr(text));
        activity.findViewById(R.id.iv_scan).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // Gives the capture screen 300 ms of looper time to decode the code and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(capture.isFinishing());
        // The result is delivered by hand, because separately built activities do not pass results
        // to each other here.
        shadowOf(activity).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scannedOtpauthCodeJoinsTheExtraCodesAndAnotherQrShowsTheToast() throws Exception {
        // Granted before open() so that the scan does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = open();
        scan(activity, "otpauth://totp/Demo:bob?secret=" + SECRET + "&algorithm=SHA1&digits=6&period=30");
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherOtpActivity.class.getName(), list.getComponent().getClassName());
        OtherOtpActivity codes = Robolectric.buildActivity(OtherOtpActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView rows = codes.findViewById(R.id.rv_otp);
        // There is exactly one extra code, the scanned one, and its first digit view must show the
        // first digit of the code for the current period.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("bob", ((TextView) row.findViewById(R.id.tv_other_otp_username)).getText().toString());
        long counter = TimeCounter.counterAt(TimeCounter.toSeconds(TimeCounter.serverTimeMillis()));
        assertEquals(OtpGenerator.generateCode(SECRET, 6, "HmacSHA1", counter).substring(0, 1),
                ((TextView) row.findViewById(R.id.tv_other_otp_captcha_0)).getText().toString());

        scan(activity, "https://demo.example/not-a-code");
        assertEquals(activity.getString(R.string.not_support_qr), ShadowToast.getTextOfLatestToast());
        // A QR code that is not an otpauth code only shows the toast and opens no screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // algorithm, digits and period left out: their defaults, which the codes use
        scan(activity, "otpauth://totp/Demo:carol?secret=" + SECRET);
        assertEquals(OtherOtpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
