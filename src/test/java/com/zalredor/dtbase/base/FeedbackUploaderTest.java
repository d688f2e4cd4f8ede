/*
 * Runs FeedbackUploader.commitFeedback against the local server from StandIn.start() and inspects
 * the multipart request it received. The log file written to the app's external files directory
 * and the screenshot in the cache directory are the inputs the test expects back: the screenshot
 * as the first diag_data part, the logs zipped into vpnLog.zip as the second, next to the contact,
 * description and feedback text parts. The request can arrive after commitFeedback returns, so the
 * test polls the server before asserting, and stops the server in finally whether or not it
 * passes.
 */
package com.zalredor.dtbase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalredor.sase.StandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Received;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackUploaderTest {
    private static final String UPLOAD = "/innerApi/v1/diagServer/terminal/ops/uploadDiagData";

    @Test
    public void uploadSendsScreenshotsZippedLogsContactAndDescription() throws Exception {
        StandInServer server = StandIn.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Only this file's name is looked for in the zip below; its content is never compared.
            Files.write(new File(app.getExternalFilesDir(null), "alice.log").toPath(), "log line".getBytes(StandardCharsets.UTF_8));
            File shot = new File(app.getCacheDir(), "shot.jpg");
            Files.write(shot.toPath(), new byte[]{1, 2, 3});
            ArrayList<File> shots = new ArrayList<>();
            shots.add(shot);

            new FeedbackUploader().commitFeedback("__Host-brizoo-token=t1", "alice@demo", "It breaks", "manual", shots);
            // Waits until the server has recorded an upload, since the request may arrive after
            // commitFeedback returns.
            StandIn.waitFor(() -> server.lastReceived(UPLOAD) != null);

            Received upload = server.lastReceived(UPLOAD);
            assertNotNull(upload);
            // The cookie string given to commitFeedback is sent unchanged as the Cookie header.
            assertEquals("__Host-brizoo-token=t1", upload.header("Cookie"));
            List<Received.Part> files = upload.parts("diag_data");
            // The order of diag_data parts is checked too: the screenshot comes before the log
            // archive.
            assertEquals("shot.jpg", files.get(0).filename());
            assertEquals("vpnLog.zip", files.get(1).filename());
            List<String> logs = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(files.get(1).bytes()))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    logs.add(entry.getName());
                }
            }
            assertTrue(logs.contains("alice.log"));
            assertEquals("alice@demo", upload.part("contact").text());
            assertEquals("It breaks", upload.part("description").text());
            assertEquals("manual", upload.part("feedback").text());
        } finally {
            server.stop();
        }
    }
}
