package com.zalredor.dtdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdevice.activity.DeviceManageActivity;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageActivityTest {
    private static final String LIST = "{\"code\":200,\"success\":true,\"data\":{\"terminals\":["
            + "{\"te_id\":\"d2\",\"te_name\":\"Old laptop\",\"te_type\":\"windows\",\"te_status\":\"%s\",\"te_attr\":\"1\",\"is_self\":0,\"is_admin\":1},"
            + "{\"te_id\":\"d1\",\"te_name\":\"My phone\",\"te_type\":\"android\",\"te_status\":\"1\",\"te_attr\":\"0\",\"is_self\":1,\"is_admin\":1}]}}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        SpUtils.putString("access_token", "t1");
        DataRepository.setDefaultIP(server.url("/").toString().replaceAll("/$", ""));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends View> T row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsTheDevicesFromTheServerWithThisDeviceFirst() throws Exception {
        server.enqueue(new MockResponse().setBody(String.format(LIST, "1")));
        DeviceManageActivity activity = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_device);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        RecordedRequest request = server.takeRequest();
        assertEquals("/innerApi/v1/spaController/terminal/ops/getDeviceList", request.getPath());
        assertTrue(request.getHeader("Cookie").startsWith("__Host-brizoo-token=t1"));
        assertEquals("My phone", ((TextView) row(list, 0, R.id.tv_device_name)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0, R.id.iv_current_device).getVisibility());
        assertEquals("Old laptop", ((TextView) row(list, 1, R.id.tv_device_name)).getText().toString());
        assertEquals(activity.getString(R.string.company_device), ((TextView) row(list, 1, R.id.tv_device_owner)).getText().toString());
        assertEquals(activity.getString(R.string.device_normal), ((TextView) row(list, 1, R.id.tv_device_state)).getText().toString());
    }

    @Test
    public void reportLostPostsTheOperationAndShowsTheReloadedStatus() throws Exception {
        server.enqueue(new MockResponse().setBody(String.format(LIST, "1")));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"success\":true}"));
        server.enqueue(new MockResponse().setBody(String.format(LIST, "2")));
        DeviceManageActivity activity = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_device);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        row(list, 1, R.id.tv_device_name);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_device_info).performClick();
        row(list, 1, R.id.tv_loss_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> server.getRequestCount() == 3);
        waitFor(() -> activity.getString(R.string.device_report_loss).equals(((TextView) row(list, 1, R.id.tv_device_state)).getText().toString()));

        server.takeRequest();
        RecordedRequest operate = server.takeRequest();
        assertEquals("/innerApi/v1/spaController/terminal/ops/operate", operate.getPath());
        String body = operate.getBody().readUtf8();
        assertTrue(body, body.contains("\"operate\":\"lost\"") && body.contains("\"te_id\":\"d2\""));
        assertEquals(View.VISIBLE, row(list, 1, R.id.tv_find_back_device).getVisibility());
    }
}
