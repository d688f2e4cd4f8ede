/*
 * Tests the Wi-Fi list and detail screens against shadowed WifiManager and ConnectivityManager.
 * The list test grants permissions, sets a connected network and a scan, opens the screen through
 * its ARouter path and waits for rows. It then checks the order, the enterprise configuration a
 * row click saves, re-listing after a network change, and how the network callback count moves.
 * rows lays the list out at a fixed size so its child views, read in order, are the visible rows.
 * The detail test drives WiFiDetailActivity's show and copy controls from intent extras.
 */
package com.zalredor.e8021x.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.e8021x.R;
import com.zalredor.sase.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WiFiManagerActivityTest {
    /**
     * Both services come from the application and are fetched again for each test instance.
     */
    private final WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    private final ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));

    /** The shadow gives every scanned network one signal level; a network not scanned is out of range. */
    private void scan(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            // The same level for every result, so strength never decides the order.
            result.level = -50;
            results.add(result);
        }
        // Replaces the earlier results, so a later scan drops every network it does not name.
        shadowOf(wifiManager).setScanResults(results);
    }

    private static String rows(RecyclerView list) {
        // Idles first so posted adapter updates apply, then measures and lays out at 1080 × 1920
        // because RecyclerView creates child rows only during layout; the SSIDs are joined with
        // spaces.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder ssids = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ssids.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_wifi_ssid)).getText()).append(' ');
        }
        return ssids.toString().trim();
    }

    @Test
    public void listIsSortedConnectedFirstAndARowConnectsWithTheServersAccount() throws Exception {
        StandInServer server = StandIn.start();
        SpUtils.putString("access_token", "token-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        wifiManager.setWifiEnabled(true);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("DemoCorp-Guest");
        shadowOf(wifiManager).setConnectionInfo(connected);
        scan("DemoCorp-Guest", "DemoCorp-Staff");

        // ARouter records the start on the application, and that intent then builds the activity
        // so the route's extras reach it.
        ARouter.getInstance().build("/wifi/WiFiManagerActivity").navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WiFiManagerActivity> screen = Robolectric.buildActivity(WiFiManagerActivity.class, intent).setup();
        WiFiManagerActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.rv_wifi);
        // Waits until rows exist, then stops the server, so the assertions that follow read only
        // the requests it recorded.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        server.stop();
        assertEquals("Bearer token-1", server.lastReceived("/api/agent/v1/rootCert").header("Authorization"));
        assertEquals("Bearer token-1", server.lastReceived("/api/agent/v1/nac/wifi/list").header("Authorization"));
        // The connected Guest comes first, then the scanned Staff; Secure was never scanned yet is
        // listed, so rows are not limited to the scan.
        assertEquals("DemoCorp-Guest DemoCorp-Staff DemoCorp-Secure", rows(list));

        // Baseline callback count taken before any connection.
        int callbacks = connectivity.getNetworkCallbacks().size();
        // Row 1 is Staff: the click saves one WPA-EAP network using PEAP with MSCHAPV2, with the
        // identity, anonymous identity, CA certificate and domain suffix filled from the server
        // data, and the SSID wrapped in quotes.
        list.getChildAt(1).performClick();
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        assertEquals(1, networks.size());
        WifiConfiguration network = networks.get(0);
        assertEquals("\"DemoCorp-Staff\"", network.SSID);
        assertTrue(network.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP));
        WifiEnterpriseConfig eap = network.enterpriseConfig;
        assertEquals(WifiEnterpriseConfig.Eap.PEAP, eap.getEapMethod());
        assertEquals(WifiEnterpriseConfig.Phase2.MSCHAPV2, eap.getPhase2Method());
        assertEquals("alice", eap.getIdentity());
        assertEquals("te-android-0001", eap.getAnonymousIdentity());
        assertEquals("CN=Demo SASE Root CA,O=Demo Corp", eap.getCaCertificate().getSubjectX500Principal().getName());
        assertEquals("corp.example", eap.getDomainSuffixMatch());

        // now on Staff; Guest goes out of range, Secure comes in: a network change re-lists
        scan("DemoCorp-Secure");
        // Message 1 on networkHandler triggers the re-list; Guest, now out of range, moves to the
        // end.
        activity.networkHandler.sendEmptyMessage(1);
        assertEquals("DemoCorp-Staff DemoCorp-Secure DemoCorp-Guest", rows(list));

        // connecting again keeps the one network callback, and leaving the screen releases it
        Thread.sleep(310);
        // Real time passes before this second click, as before the eye click in the detail test;
        // the gesture tests note an app-wide click debounce.
        list.getChildAt(1).performClick();
        // After two connects there is still only one callback more than the baseline, and
        // destroying the screen brings the count back to the baseline.
        assertEquals(callbacks + 1, connectivity.getNetworkCallbacks().size());
        screen.destroy();
        assertEquals(callbacks, connectivity.getNetworkCallbacks().size());
    }

    @Test
    public void detailShowsAndCopiesThePasswordTheServerAllowsToShow() throws Exception {
        // secret_status "show" allows the password to be revealed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiFiDetailActivity.class).putExtra("ssid", "Corp")
                .putExtra("username", "Alice").putExtra("password", "s3cret").putExtra("secret_status", "show").putExtra("level", 4);
        WiFiDetailActivity detail = Robolectric.buildActivity(WiFiDetailActivity.class, intent).setup().get();
        TextView password = detail.findViewById(R.id.tv_wifi_pwd);
        // The password starts masked as eight asterisks.
        assertEquals("********", password.getText().toString());
        Thread.sleep(310);
        detail.findViewById(R.id.iv_wifi_eye).performClick();
        assertEquals("s3cret", password.getText().toString());
        // Copy puts the plain password on the clipboard and confirms it with a toast.
        detail.findViewById(R.id.iv_wifi_pwd_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("s3cret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.copy_wifi_pwd_success), ShadowToast.getTextOfLatestToast());
    }
}
