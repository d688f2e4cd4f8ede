/*
 * Drives AddFeedbackActivity through its UI against the local server started for each test: blank
 * text is refused, a full submit with one picked screenshot and a phone number succeeds, and a
 * submit with the server down fails. submitWithScreenshot plays the whole picker round trip
 * through Robolectric's shadows. The upload completes asynchronously, so the tests poll for the
 * activity finishing or for the error toast, and then read the multipart parts the server
 * recorded.
 */
package com.zalredor.dtfeedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtfeedback.activity.AddFeedbackActivity;
import com.zalredor.sase.StandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Received;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddFeedbackActivityTest {
    private static final String UPLOAD = "/innerApi/v1/diagServer/terminal/ops/uploadDiagData";
    /**
     * Known bytes, so the test can check afterwards that the picked file was left unchanged.
     */
    private static final byte[] PICTURE = "picked picture".getBytes(StandardCharsets.UTF_8);
    private StandInServer server;
    private AddFeedbackActivity activity;

    @Before
    public void setUp() {
        server = StandIn.start();
        SpUtils.putString("access_token", "t1");
        activity = Robolectric.buildActivity(AddFeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the add cell, lets the content picker answer with a picture, then submits the text. */
    private File submitWithScreenshot(String text) throws Exception {
        File screenshot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        Files.write(screenshot.toPath(), PICTURE);
        RecyclerView grid = activity.findViewById(R.id.rv_screenshots);
        grid.measure(0, 0);
        // Layout makes the grid bind its first cell, the add-picture cell, so that it can be
        // clicked.
        grid.layout(0, 0, 1080, 300);
        // The storage permission is granted before the click; the test then expects a GET_CONTENT
        // picker to have been started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_screenshot).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Answers the picker with a file: URI of the written screenshot, as the activity's result
        // callback would receive it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(screenshot)));
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
        ((EditText) activity.findViewById(R.id.et_input_phone)).setText("13800000000");
        // a submit within a second of the last one is dropped (AppUtils.isThrottled, wall time)
        Thread.sleep(1000);
        activity.findViewById(R.id.tv_submit).performClick();
        return screenshot;
    }

    @Test
    public void emptyTextIsRefused() {
        ((EditText) activity.findViewById(R.id.et_content)).setText(" \n ");
        // Whitespace-only text is refused with the content-size toast: the activity does not
        // finish and no upload is sent.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.feedback_content_size), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.received(UPLOAD).isEmpty());
    }

    @Test
    public void textAndScreenshotReachTheServer() throws Exception {
        File screenshot = submitWithScreenshot("The VPN drops every hour");
        // The activity finishes only after the upload has succeeded, so finishing marks
        // completion.
        StandIn.waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());

        Received upload = server.lastReceived(UPLOAD);
        // devSerialId is appended to the Cookie after the token.
        assertTrue(upload.header("Cookie").startsWith("__Host-brizoo-token=t1;devSerialId="));
        assertEquals("The VPN drops every hour", upload.part("description").text());
        assertEquals("13800000000", upload.part("contact").text());
        assertEquals("manual", upload.part("feedback").text());
        // The uploaded copy is named with a feedback_0_ prefix before the picked file's name.
        assertEquals("feedback_0_shot.png", upload.part("diag_data").filename());
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the user's own picture is left as it was
        assertArrayEquals(PICTURE, Files.readAllBytes(screenshot.toPath()));
    }

    @Test
    public void aFailedUploadIsReportedAndTheScreenStays() throws Exception {
        // Stopping the server first makes the upload fail, which should bring the network error
        // message from dtdataengine's resources.
        server.stop();
        submitWithScreenshot("The VPN drops every hour");
        String networkError = activity.getString(com.zalredor.dtdataengine.R.string.data_network_error);
        StandIn.waitFor(() -> networkError.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
