/*
 * Starts the app as the launcher would, signs in, and turns on both the pictureInPicture toggle
 * and the system PiP feature. It then builds two PlayerActivity instances. The first is paused and
 * stopped while full screen, and must not be finishing. The second enters PiP before it is paused
 * and stopped, and must be finishing.
 */
package com.selnelix.player.pip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;

import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.player.PlayerActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * On the started app with picture-in-picture on, a player screen that stops while in picture-in-picture
 * (its window closed, the app sent away) is finished; one that stops full screen stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class PipActivityFinisherTest {

    /**
     * As a JUnit Rule, its setup and teardown wrap the test method.
     */
    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    @Test
    public void aPlayerStoppedInPictureInPictureIsFinished() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        SignedInDownloads.storeFeatureToggles(app, "{\"pictureInPicture\":true}");
        // The test covers only the case where both the stored toggle and this device feature are
        // on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);

        ActivityController<PlayerActivity> fullScreen = Robolectric.buildActivity(PlayerActivity.class).setup();
        // Never put in PiP, so stopping it must leave it unfinished. This is the contrast case for
        // the second activity.
        fullScreen.pause().stop();
        assertFalse(fullScreen.get().isFinishing());

        ActivityController<PlayerActivity> inPip = Robolectric.buildActivity(PlayerActivity.class).setup();
        // PiP is entered directly on the activity before the stop, so the stop happens while the
        // activity is in PiP.
        inPip.get().enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        inPip.pause().stop();
        assertTrue(inPip.get().isFinishing());
    }
}
