/*
 * Exercises DataRepository's remote repositories against an OkHttp MockWebServer, one canned reply
 * per test. setUp starts the server, initialises the repository with the Robolectric application
 * and points its default address at the server, so every request goes there; tearDown shuts it
 * down. The fetch helper turns the callback API into a return value: the data on success, an
 * ErrorMessage on failure. The tests cover a plain parse, the request path and Cookie header, the
 * clearing of stored choices by a config reply, and the two error messages a failure can carry.
 */
package com.zalredor.dtdataengine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.dtdataengine.resp.PAV3Resp;
import com.zalredor.dtdataengine.resp.PortalTokenResp;
import com.zalredor.sase.anutil.PreferenceUtils;

import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        DataRepository.initDataRepository(RuntimeEnvironment.getApplication());
        DataRepository.setDefaultIP(server.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** What the repository hands the callback: the data, or the ErrorMessage of a failure. */
    private static <T> Object fetch(Consumer<IRequestCallback<T>> request) throws InterruptedException {
        // A single slot the callback writes to; null means no answer has come yet.
        Object[] got = new Object[1];
        request.accept(new IRequestCallback<T>() {
            @Override
            public void onFetchSuccess(T data) {
                got[0] = data;
            }

            @Override
            public void onFetchFail(ErrorMessage data) {
                got[0] = data;
            }
        });
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // callbacks posted to the main thread actually run. If nothing arrives, null is returned
        // and the cast or assertion in the calling test fails.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    private Object fetchDeviceList() throws InterruptedException {
        // The typed lambda parameter fixes T for the generic helper; the cookie string becomes the
        // request's Cookie header, as deviceListIsParsed checks.
        return fetch((IRequestCallback<DeviceListResp> callback) -> DataRepository.sRemoteDeviceDataRepository.getDeviceList("__Host-brizoo-token=t1", callback));
    }

    @Test
    public void replyWithoutTheNotChangedFlagIsTakenAsNew() throws Exception {
        // The reply has no data_not_changed field; the test expects it to be taken as new data, so
        // the portal token is parsed.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"portal_token\":\"p1\"}}"));
        Object got = fetch((IRequestCallback<PortalTokenResp> callback) -> DataRepository.sRemoteUserDataRepository.getPortalTokenData("t1", callback));
        assertEquals("p1", ((PortalTokenResp) got).getData().getPortalToken());
    }

    @Test
    public void paConfigWithoutDefaultsClearsTheManualChoicesAndAnswers() throws Exception {
        // Both stored selections are manual, with auto set to false and a selected group, so
        // clearing them can be seen.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "sp_drop_off_point_info",
                "{\"isDropOffPointAuto\":false,\"connGroups\":[{\"group_id\":\"g1\",\"selected\":true}]}");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "sp_intranet_connection_info",
                "{\"netArea\":{\"isNetAreaAuto\":false,\"connGroups\":[{\"group_id\":\"g2\",\"selected\":true}]}}");
        // data_not_changed false with an empty data object, i.e. no defaults; the test expects
        // both preferences reset to empty strings.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data_not_changed\":false,\"data\":{}}"));
        // The config call takes a full URL instead of the default address, here the server's /pa
        // path.
        Object got = fetch((IRequestCallback<PAV3Resp> callback) -> DataRepository.sRemoteConfigDataRepository.getPAV3Config(server.url("/pa").toString(), "t1", callback));
        assertEquals(PAV3Resp.class, got.getClass());
        assertEquals("", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "sp_drop_off_point_info", ""));
        assertEquals("", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "sp_intranet_connection_info", ""));
    }

    @Test
    public void deviceListIsParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"success\":true,\"data\":{\"terminals\":"
                + "[{\"te_id\":\"d1\",\"te_name\":\"Pixel\",\"te_status\":\"1\",\"is_self\":1}]}}"));
        DeviceListResp list = (DeviceListResp) fetchDeviceList();
        // takeRequest returns the request the repository sent, which was recorded before the reply
        // was served.
        RecordedRequest request = server.takeRequest();
        assertEquals("/innerApi/v1/spaController/terminal/ops/getDeviceList", request.getPath());
        assertEquals("__Host-brizoo-token=t1", request.getHeader("Cookie"));
        assertEquals("Pixel", list.getData().getTerminals().get(0).getTeName());
        // is_self arrives as a JSON number and is read back as an int.
        assertEquals(1, list.getData().getTerminals().get(0).getIsSelf());
    }

    @Test
    public void wrongCodeGivesTheApiError() throws Exception {
        // An HTTP 200 whose body has code 500 and success false counts as an API error, not a
        // network error.
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"success\":false,\"data\":null}"));
        ErrorMessage error = (ErrorMessage) fetchDeviceList();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.data_api_error), error.getErrorDetail());
    }

    @Test
    public void httpFailureGivesTheNetworkError() throws Exception {
        // A 503 status with no body gives the network error message instead.
        server.enqueue(new MockResponse().setResponseCode(503));
        ErrorMessage error = (ErrorMessage) fetchDeviceList();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.data_network_error), error.getErrorDetail());
    }
}
