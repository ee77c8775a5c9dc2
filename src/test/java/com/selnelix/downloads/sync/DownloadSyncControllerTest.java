package com.selnelix.downloads.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.notifications.download.DownloadsNotificationProgressService;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A screen that starts in the started app, with a signed-in user and downloads on, runs the
 * download checks (the screen tracking that the download manager registers): among them, the
 * download session's progress service is stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DownloadSyncControllerTest {

    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    @Test
    public void aStartingScreenRunsTheDownloadChecks() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        while (shadowOf(app).getNextStoppedService() != null) {
            // What the start has stopped so far.
        }

        Robolectric.buildActivity(AppCompatActivity.class).setup();
        Intent stopped = null;
        for (int i = 0; i < 200 && stopped == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            stopped = shadowOf(app).getNextStoppedService();
        }

        assertNotNull(stopped);
        assertEquals(DownloadsNotificationProgressService.class.getName(), stopped.getComponent().getClassName());
    }
}
