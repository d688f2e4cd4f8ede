/*
 * Checks logout from the settings screen end to end. A VPN is first brought up through SaseManager
 * against the StandInServer, the same way as in the VPN service test. The logout button and its
 * confirm dialog must then stop that VPN, post a logout operation for this terminal and navigate
 * to the company login route. The server field starts a new server for each test instance, and
 * tearDown unbinds the shared SaseManager and stops the server.
 */
package com.zalredor.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.sase.NavigationRecorder;
import com.zalredor.sase.StandIn;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.Error;
import com.zalredor.sase.core.State;
import com.zalredor.sase.core.aidl.ISaseService;
import com.zalredor.sase.core.aidl.SaseConfig;
import com.zalredor.sase.core.aidl.SaseConnection;
import com.zalredor.sase.core.aidl.VPNStatus;
import com.zalredor.sase.core.bg.SaseVpnService;
import com.zalredor.setting.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import standin.Received;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String OPERATE = "/innerApi/v1/spaController/terminal/ops/operate";
    private final StandInServer server = StandIn.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        SaseManager.INSTANCE.unbind(app);
        server.stop();
    }

    private static int vpnState() {
        return SaseManager.INSTANCE.getState().getVpnState();
    }

    @Test
    public void logoutStopsTheVpnAndGoesToTheLogin() throws Exception {
        SpUtils.putString("access_token", "t1");
        SpUtils.putBoolean("ignore_ssl", true);
        // PATHS is static and outlives a test, so it is emptied before this one records its
        // navigation.
        NavigationRecorder.PATHS.clear();
        ShadowVpnService.setPrepareResult(null);
        ServiceController<SaseVpnService> service = Robolectric.buildService(SaseVpnService.class).create();
        // Binding to SaseVpnService yields this service's binder, so SaseManager talks to the
        // instance the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SaseVpnService.class),
                service.get().onBind(new Intent("com.zalredor.sase.core.SERVICE")));
        SaseManager.INSTANCE.bind(app, new SaseConnection.Callback() {
            public void onError(Error error) { }
            public void stateChanged(VPNStatus state) { }
            public void onServiceConnected(ISaseService service) { }
            public void onServiceDisconnected() { }
            public void onBinderDied() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices(); // Robolectric lists the bind too
        SaseConfig config = new SaseConfig();
        config.setApiDomain(server.apiDomain());
        config.setToken("t1");
        config.setNotification(new Notification.Builder(app, "SASE_CHANNEL").setSmallIcon(android.R.drawable.stat_sys_warning).build());
        config.setGaEnable(true);
        SaseManager.INSTANCE.start(config);
        // SaseManager only asks for the start. The test hands the recorded intent to the built
        // service with startCommand.
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        StandIn.waitFor(() -> vpnState() == State.Connected.ordinal());
        assertEquals(State.Connected.ordinal(), vpnState());

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logout body must carry this terminal's id, checked below as te-android-0001, so the
        // click waits until the screen has loaded it.
        StandIn.waitFor(() -> activity.selfTerminalId != null);
        activity.findViewById(R.id.ll_login_out).performClick();
        // The logout button only opens a confirm dialog; its OK button starts the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // The VPN stop and the operate request both finish asynchronously, so one wait covers
        // both.
        StandIn.waitFor(() -> vpnState() == State.Stopped.ordinal() && server.lastReceived(OPERATE) != null);
        assertEquals(State.Stopped.ordinal(), vpnState());
        Received operate = server.lastReceived(OPERATE);
        // The body text is the assertion message, so a failure shows what was sent.
        assertTrue(operate.bodyText(), operate.bodyText().contains("\"operate\":\"logout\""));
        assertTrue(operate.bodyText(), operate.bodyText().contains("\"te_id\":\"te-android-0001\""));
        // Navigation is recorded as a route path rather than an activity start, so it is checked
        // in PATHS.
        String login = "/dtuser/LoginWithCompanyIdentityActivity";
        StandIn.waitFor(() -> NavigationRecorder.PATHS.contains(login));
        assertTrue(NavigationRecorder.PATHS.contains(login));
        assertTrue(activity.isFinishing());
    }
}
