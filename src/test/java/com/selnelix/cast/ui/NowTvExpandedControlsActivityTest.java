package com.selnelix.cast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.cast.CastManager;
import com.selnelix.cast.CastManagerTest;
import com.selnelix.cast.PlayServicesDevice;
import com.selnelix.react.rnModule.RNLabelingModule;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The expanded cast controls show the programme on the receiver, pause it, and close when the session ends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowKeyManager.class, PlayServicesDevice.class})
public class NowTvExpandedControlsActivityTest {

    @After
    public void tearDown() throws Exception {
        PlayServicesDevice.reset();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theControlsShowAndPauseTheProgrammeOnTheReceiverAndCloseWithTheSession() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        Application app = RuntimeEnvironment.getApplication();
        NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(RNLabelingModule.class).writeToRealm(JavaOnlyArray.of(
                        label(app, R.string.chromecast_connected_to), label(app, R.string.chromecast_casting_to_device),
                        label(app, R.string.loading)));
        CastManagerTest.enableCast(app);
        CastManager castManager = CastManager.getInstance(app);
        CastSession session = CastManagerTest.castTo(app, "Living room");
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, "Show");
        metadata.putString(MediaMetadata.KEY_SUBTITLE, "Episode 1");
        castManager.loadMedia(new MediaInfo.Builder("programme-1").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml").setMetadata(metadata).setStreamDuration(1800000)
                .setCustomData(new JSONObject()).build(), 60, true, null, r -> { });

        ActivityController<NowTvExpandedControlsActivity> controller =
                Robolectric.buildActivity(NowTvExpandedControlsActivity.class).setup();
        NowTvExpandedControlsActivity controls = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Show: Episode 1", ((TextView) controls.findViewById(R.id.title)).getText().toString());
        View playPause = controls.findViewById(R.id.cc_play_pause_button);
        assertEquals(View.VISIBLE, playPause.getVisibility());
        playPause.performClick();
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, session.getRemoteMediaClient().getPlayerState());
        assertFalse(controls.isFinishing());

        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controls.isFinishing());
        controller.pause().stop().destroy();
    }

    /** JS's localiser sends each label under its key; here the text is the key itself. */
    private static JavaOnlyMap label(Application app, int key) {
        return JavaOnlyMap.of("key", app.getString(key), "value", app.getString(key));
    }
}
