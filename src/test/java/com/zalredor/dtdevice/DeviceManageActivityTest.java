/*
 * Starts DeviceManageActivity against the local server from StandIn.start() with a stored access
 * token, then checks the device list it shows and the report-lost flow. setUp waits until the
 * RecyclerView adapter holds the three devices the server returns, so every test starts from a
 * loaded list. Rows are found by adapter position after forcing a measure and layout, so that view
 * holders exist for the positions asked for.
 */
package com.zalredor.dtdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdevice.activity.DeviceManageActivity;
import com.zalredor.sase.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Received;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageActivityTest {
    private StandInServer server;
    private DeviceManageActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        SpUtils.putString("access_token", "t1");
        activity = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_device);
        // The list fills in after the activity's request returns, so setUp polls the adapter's
        // count.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends View> T row(int position, int id) {
        // Measuring and laying out on a 1080×1920 area binds view holders for the visible rows;
        // without that, findViewHolderForAdapterPosition may return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    @Test
    public void listsTheDevicesFromTheServer() {
        // startsWith, because more may follow the token in the Cookie header.
        assertTrue(server.lastReceived("/innerApi/v1/spaController/terminal/ops/getDeviceList").header("Cookie").startsWith("__Host-brizoo-token=t1"));
        assertEquals("Pixel 7", text(0, R.id.tv_device_name));
        // Only the first device shows the current-device icon.
        assertEquals(View.VISIBLE, row(0, R.id.iv_current_device).getVisibility());
        assertEquals("WIN-LAPTOP-02", text(1, R.id.tv_device_name));
        assertEquals(View.GONE, row(1, R.id.iv_current_device).getVisibility());
        assertEquals(activity.getString(R.string.device_normal), text(1, R.id.tv_device_state));
        assertEquals("iPhone 15", text(2, R.id.tv_device_name));
        assertEquals(activity.getString(R.string.personal_device), text(2, R.id.tv_device_owner));
        assertEquals(activity.getString(R.string.device_report_loss), text(2, R.id.tv_device_state));
    }

    @Test
    public void reportLostPostsTheOperationAndShowsTheReloadedStatus() throws Exception {
        // The row's info area is tapped before its lost action; the confirm button of the dialog
        // that action opens then sends the request.
        row(1, R.id.rl_device_info).performClick();
        row(1, R.id.tv_loss_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        String reportedLost = activity.getString(R.string.device_report_loss);
        // The new state only appears after the operate request and a reload of the list, so the
        // test polls the row's text.
        StandIn.waitFor(() -> reportedLost.equals(text(1, R.id.tv_device_state)));
        assertEquals(reportedLost, text(1, R.id.tv_device_state));

        Received operate = server.lastReceived("/innerApi/v1/spaController/terminal/ops/operate");
        assertTrue(operate.bodyText(), operate.bodyText().contains("\"operate\":\"lost\""));
        // te-windows-0002 is the id the test expects for the second device in the server's list.
        assertTrue(operate.bodyText(), operate.bodyText().contains("\"te_id\":\"te-windows-0002\""));
        // Once a device is reported lost, its row shows the find-back action.
        assertEquals(View.VISIBLE, row(1, R.id.tv_find_back_device).getVisibility());
    }
}
