package com.zalredor.dtfeedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtfeedback.activity.AddFeedbackActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFeedbackActivityTest {
    private final MockWebServer server = new MockWebServer();
    private AddFeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        SpUtils.putString("access_token", "t1");
        DataRepository.setDefaultIP(server.url("/").toString().replaceAll("/$", ""));
        activity = Robolectric.buildActivity(AddFeedbackActivity.class).setup().get();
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

    /** Taps the add cell, lets the content picker answer with the file, then submits the text. */
    private void submit(String text, File screenshot) {
        RecyclerView grid = activity.findViewById(R.id.rv_screenshots);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 300);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_screenshot).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(screenshot)));
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
        ((EditText) activity.findViewById(R.id.et_input_phone)).setText("13800000000");
        activity.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        ((EditText) activity.findViewById(R.id.et_content)).setText(" \n ");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.feedback_content_size), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void textAndScreenshotReachTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"success\":true}"));
        File screenshot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        Files.write(screenshot.toPath(), "picked picture".getBytes(StandardCharsets.UTF_8));
        submit("The VPN drops every hour", screenshot);
        waitFor(() -> activity.isFinishing());

        RecordedRequest request = server.takeRequest();
        assertEquals("/innerApi/v1/diagServer/terminal/ops/uploadDiagData", request.getPath());
        assertTrue(request.getHeader("Cookie").startsWith("__Host-brizoo-token=t1;devSerialId="));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"diag_data\"; filename=\"feedback_0_shot.png\""));
        assertTrue(body, body.contains("name=\"description\"\r\nContent-Length: 24\r\n\r\nThe VPN drops every hour"));
        assertTrue(body, body.contains("name=\"contact\"\r\nContent-Length: 11\r\n\r\n13800000000"));
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the user's own picture is left as it was
        assertArrayEquals("picked picture".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(screenshot.toPath()));
    }

    @Test
    public void aRefusedUploadIsReportedAndTheScreenStays() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"success\":false,\"detail\":\"upload refused\"}"));
        File screenshot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        Files.write(screenshot.toPath(), "picked picture".getBytes(StandardCharsets.UTF_8));
        submit("The VPN drops every hour", screenshot);
        waitFor(() -> "upload refused".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
