package com.zalredor.sase.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.sase.core.aidl.ISaseService;
import com.zalredor.sase.core.aidl.SaseConfig;
import com.zalredor.sase.core.aidl.SaseConnection;
import com.zalredor.sase.core.aidl.VPNStatus;
import com.zalredor.sase.core.bg.SaseVpnService;
import com.zalredor.sase.core.bridge.Bridge;
import com.zalredor.sase.core.client.SaseClient;
import com.zalredor.sase.core.client.VpnRequestActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The VPN through SaseManager against a local https server and the tunnel engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SaseVpnServiceTest.ShadowVpnBuilder.class)
public class SaseVpnServiceTest {
    /** Robolectric gives no tun device: a file stands in for it; addresses are not parsed (Android-only API). */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        @RealObject
        private VpnService.Builder builder;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            return builder;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) {
            return builder;
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    private static SSLContext tls;
    private final MockWebServer server = new MockWebServer();
    private final List<String> paRequests = new ArrayList<>();
    private final List<State> states = new ArrayList<>();
    private final List<Error> errors = new ArrayList<>();
    private Application app;
    private ServiceController<SaseVpnService> service;

    private final SaseConnection.Callback callback = new SaseConnection.Callback() {
        public void onError(Error error) { errors.add(error); }
        public void stateChanged(VPNStatus state) { states.add(State.values()[state.getVpnState()]); }
        public void onServiceConnected(ISaseService service) { }
        public void onServiceDisconnected() { }
        public void onBinderDied() { }
    };

    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"code\":0,\"data\":" + data + ",\"data_version\":\"1\"}");
    }

    @Before
    public void setUp() throws Exception {
        server.useHttps(tls().getSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/api/agent/v1/configs/brizoo")) {
                    return ok("{\"modules\":[{\"module\":\"pa\",\"services\":{\"net_redirect_cfg_v3\":{\"url\":\"https://"
                            + domain() + "/pa/v3?tenant=t1\"}}}],\"bypass_domains\":[\"skip.example\"],\"doh_ips\":[]}");
                }
                if (path.startsWith("/api/agent/v1/attributes")) return ok("{\"dept\":\"rd\"}");
                paRequests.add(path);
                return ok("{\"default_config\":{\"ga_enabled\":true,\"pop_clusters\":["
                        + "{\"cluster_id\":\"c1\",\"priority\":1,\"servers\":[{\"host\":\"a.pop\"}]},"
                        + "{\"cluster_id\":\"c2\",\"priority\":2,\"servers\":[{\"host\":\"b.pop\"},{\"host\":\"c.pop\"}]}],"
                        + "\"conn_groups\":[{\"group_id\":\"g1\"},{\"group_id\":\"g2\"}],\"redirect_nets\":{"
                        + "\"pa_apps\":{\"domains\":[{\"list\":[\"pa.corp\"]}],\"ips\":[{\"list\":[\"10.0.0.0/8\"]}]},"
                        + "\"acc_apps\":{\"domains\":[{\"list\":[\"acc.corp\"]}]}},\"ignore_nets\":{\"domains\":[\"skip.corp\"]}}}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        ShadowVpnService.setPrepareResult(null);
        app = RuntimeEnvironment.getApplication();
        DataRepository.initDataRepository(app);
        SaseClient.INSTANCE.setApp(app);
        app.getSharedPreferences("config", 0).edit()
                .putBoolean("ignore_ssl", true)
                .putString("sp_intranet_connection_info", "{\"netArea\":{\"connGroups\":[{\"group_id\":\"g2\","
                        + "\"selected\":true}],\"isNetAreaAuto\":false},\"popCluster\":{\"manualPopCluster\":"
                        + "{\"cluster_id\":\"c2\"},\"isPopClusterAuto\":false}}")
                .putString("sp_drop_off_point_info", "{\"connGroups\":[{\"group_id\":\"g1\",\"selected\":true}],"
                        + "\"isDropOffPointAuto\":false}")
                .commit();

        service = Robolectric.buildService(SaseVpnService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SaseVpnService.class),
                service.get().onBind(new Intent("com.zalredor.sase.core.SERVICE")));
        SaseManager.INSTANCE.bind(app, callback);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices(); // Robolectric lists the bind too
    }

    @After
    public void tearDown() throws Exception {
        SaseManager.INSTANCE.stop();
        runUntil(() -> SaseManager.INSTANCE.getState().getVpnState() == State.Stopped.ordinal());
        SaseManager.INSTANCE.unbind(app);
        server.shutdown();
    }

    private String domain() {
        return "127.0.0.1:" + server.getPort();
    }

    private static SSLContext tls() throws Exception {
        if (tls == null) {
            File store = File.createTempFile("server", ".p12");
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "server",
                    "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-validity", "2")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            assertEquals(0, keytool.waitFor());
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keyStore.load(in, "secret".toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "secret".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        }
        return tls;
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private SaseConfig config(boolean pa) {
        SaseConfig config = new SaseConfig();
        config.setApiDomain(domain());
        config.setToken("tok");
        config.setNotification(new Notification.Builder(app, "SASE_CHANNEL").setSmallIcon(android.R.drawable.stat_sys_warning).build());
        config.setPaEnable(pa);
        config.setGaEnable(true);
        return config;
    }

    /** Starts the service SaseManager asked for and waits until it settles. */
    private void startRequestedService() throws InterruptedException {
        runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        runUntil(() -> last() != State.Connecting);
    }

    /** Waits until the engine stand-in holds the expected value under key, then checks it. */
    private static void assertEngine(String key, String expected) throws InterruptedException {
        runUntil(() -> expected.equals(engine(key)));
        assertEquals(expected, engine(key));
    }

    private static String engine(String key) {
        JsonObject status = JsonParser.parseString(Bridge.statusStunnel()).getAsJsonObject();
        return status.has(key) ? status.get(key).getAsString() : null;
    }

    private State last() {
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    @Test
    public void startsWithTheServersAndDomainsOfTheConfigAndStops() throws Exception {
        SaseManager.INSTANCE.start(config(true));
        startRequestedService();
        assertEquals(List.of(State.Connecting, State.Connected), states);
        assertEquals(List.of("/pa/v3?tenant=t1&defaultOnly=true"), paRequests);
        // the manual pop cluster c2, net area g2 and drop-off point g1
        assertEngine("proxyServers", "[{\"host\":\"b.pop\",\"level\":2},{\"host\":\"c.pop\",\"level\":2}]");
        assertEngine("netConnGroups", "[\"g2\"]");
        assertEngine("accConnGroups", "[\"g1\"]");
        assertEngine("tunnelDomains", "{\"paDomains\":[\"acc.corp\",\"pa.corp\"],\"paRedirectNets\":[\"10.0.0.0/8\","
                + "\"198.19.0.0/16\"],\"paBypassDomains\":[\"skip.corp\"],\"dnsDohDomains\":[\"dns.google\"]}");
        assertEngine("tunRunning", "true");

        SaseManager.INSTANCE.stop();
        runUntil(() -> last() == State.Stopped);
        assertEquals(List.of(State.Connecting, State.Connected, State.Stopping, State.Stopped), states);
        assertEngine("tunRunning", "false");
        assertEngine("proxyServers", "[]");
    }

    @Test
    public void startWithPaOffWhileConnectedAppliesTheNewConfig() throws Exception {
        SaseManager.INSTANCE.start(config(true));
        startRequestedService();
        SaseManager.INSTANCE.start(config(false));
        startRequestedService();
        assertEquals(List.of(State.Connecting, State.Connected, State.Stopping, State.Stopped, State.Connecting,
                State.Connected), states);
        assertEquals(false, SaseManager.INSTANCE.getState().getPaEnable());
        assertEquals(true, SaseManager.INSTANCE.getState().getGaEnable());
        assertEngine("tunnelDomains", "{\"paDomains\":[\"acc.corp\"],\"paRedirectNets\":[\"198.19.0.0/16\"],"
                + "\"paBypassDomains\":[\"skip.corp\"],\"dnsDohDomains\":[\"dns.google\"]}");
    }

    @Test
    public void startWithoutConsentAsksForItAndStartsOnceGiven() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        SaseManager.INSTANCE.start(config(true));
        runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnRequestActivity.class.getName(), request.getComponent().getClassName());
        VpnRequestActivity activity = Robolectric.buildActivity(VpnRequestActivity.class, request).setup().get();
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(new Intent("consent"), Activity.RESULT_OK, null);
        startRequestedService();
        assertEquals(List.of(State.Stopping, State.Stopped, State.Connecting, State.Connected), states);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownGivesAnErrorAndStops() throws Exception {
        server.shutdown();
        SaseManager.INSTANCE.start(config(true));
        startRequestedService();
        runUntil(() -> last() == State.Stopped);
        assertEquals(List.of(Error.VpnFailed), errors);
        assertEquals(List.of(State.Connecting, State.Stopping, State.Stopped), states);
    }
}
