/*
 * Follows an app update from the about screen to the installer. The StandInServer's version reply
 * makes AboutSaseActivity show the new-version label and mark. Its update log opens the release
 * note page in BridgeActivity, and the update check opens UpdateActivity with the version.
 * UpdateActivity downloads the package to external storage; while installs from unknown sources
 * are not allowed it opens that setting, and once they are, resuming the screen starts the install
 * of the saved file.
 */
package com.zalredor.setting.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zalredor.dthybridlib.activity.BridgeActivity;
import com.zalredor.sase.StandIn;
import com.zalredor.setting.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final StandInServer server = StandIn.start();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        AboutSaseActivity about = Robolectric.buildActivity(AboutSaseActivity.class).setup().get();
        TextView newVersion = about.findViewById(R.id.tv_new_version);
        // The version check answers asynchronously, and the label stays empty until then.
        StandIn.waitFor(() -> newVersion.length() > 0);
        assertEquals(about.getString(R.string.new_version_available), newVersion.getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_new_version).getVisibility());
        about.findViewById(R.id.ll_update_log).performClick();
        Intent releaseNote = shadowOf(about).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), releaseNote.getComponent().getClassName());
        assertEquals(server.httpUrl() + "/pages/release-note.html", releaseNote.getStringExtra("url"));

        about.findViewById(R.id.ll_check_update).performClick();
        Intent offer = shadowOf(about).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1.1.0", offer.getStringExtra("version"));

        Application app = RuntimeEnvironment.getApplication();
        // Mounted storage and the write permission are set before the download so the file can be
        // written under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class, offer).setup();
        UpdateActivity update = controller.get();
        update.findViewById(R.id.tv_download).performClick();
        StandIn.waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        File apk = new File(Environment.getExternalStorageDirectory(), "SASE/Sase.apk");
        assertEquals(2048, apk.length());
        // installs from unknown sources not allowed yet: their settings open first
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(update).getNextStartedActivity().getAction());

        // Robolectric starts with this off, which is why the settings screen opened first. Turning
        // it on and then pausing and resuming the screen makes it try the install again.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        controller.pause().resume();
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a content URI rather than the file. Reading that URI back
        // must give the same bytes as the saved file.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
    }
}
