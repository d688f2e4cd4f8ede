/*
 * Tests how WiFiListFetcher.loadWiFiList turns the server's wifi-list reply into the boolean
 * preference sp_open_wifi_manager. The fetch runs in the background and its only visible result is
 * that preference, so each test polls SpUtils until the flag changes. A stored access_token is
 * needed before any request is made. Preferences are shared state, so each test sets the values it
 * depends on itself.
 */
package com.zalredor.dtbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.sase.StandIn;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FetchAndFlagTest {
    private static final String FLAG = "sp_open_wifi_manager";

    @Test
    public void wifiListWithNacAndAccountOpensTheWifiManager() throws Exception {
        StandInServer server = StandIn.start();
        try {
            // The token is sent as a Bearer Authorization header, as the last assertion checks.
            SpUtils.putString("access_token", "t1");
            WiFiListFetcher.loadWiFiList();
            StandIn.waitFor(() -> SpUtils.getBoolean(FLAG, false));
            assertTrue(SpUtils.getBoolean(FLAG, false));
            assertEquals("Bearer t1", server.lastReceived("/api/agent/v1/nac/wifi/list").header("Authorization"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void accountWithoutPasswordKeepsItClosed() throws Exception {
        MockWebServer server = new MockWebServer();
        // A reply with nac_enabled true and a username but an empty password; the test expects
        // this to turn the flag off.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"nac_enabled\":true,"
                + "\"account\":{\"username\":\"alice\",\"password\":\"\"}}}"));
        server.start();
        try {
            // Points the repository at this MockWebServer instead of the default local server,
            // with the trailing slash removed.
            DataRepository.setDefaultIP(server.url("/").toString().replaceAll("/$", ""));
            SpUtils.putString("access_token", "t1");
            // Set to true first, so the wait below can only end once the fetch has turned it off.
            SpUtils.putBoolean(FLAG, true);
            WiFiListFetcher.loadWiFiList();
            StandIn.waitFor(() -> !SpUtils.getBoolean(FLAG, true));
            assertFalse(SpUtils.getBoolean(FLAG, true));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void noTokenFetchesNothing() throws Exception {
        StandInServer server = StandIn.start();
        try {
            WiFiListFetcher.loadWiFiList();
            assertTrue(server.received().isEmpty());
        } finally {
            server.stop();
        }
    }
}
