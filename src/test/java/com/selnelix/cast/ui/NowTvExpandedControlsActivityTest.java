/*
 * Drives the expanded cast controls against a cast session to a fake device. Each test starts the
 * app, enables cast, connects to "Living room" and loads media through CastManager before the
 * activity is built, so the controls find media already loaded. Views update through the main
 * looper, which the tests idle before asserting. The cast context and CastManager are process-wide
 * singletons, so tearDown clears them along with the JS side and Koin.
 */
package com.selnelix.cast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.selnelix.AppStart;
import com.selnelix.cast.CastManager;
import com.selnelix.cast.CastManagerTest;
import com.selnelix.cast.CastOnScreensTest;
import com.selnelix.cast.PlayServicesDevice;
import com.selnelix.view.activity.ParentalPinRNActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowActivity;

/**
 * The expanded cast controls show the programme on the receiver, pause it, and close when the session ends; on a
 * linear channel they offer the PIN entry the receiver asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowKeyManager.class, PlayServicesDevice.class})
public class NowTvExpandedControlsActivityTest {

    @After
    public void tearDown() throws Exception {
        // Reset comes first, so the next test gets a new CastContext and CastManager rather than
        // this test's ended session.
        PlayServicesDevice.reset();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theControlsShowAndPauseTheProgrammeOnTheReceiverAndCloseWithTheSession() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        Application app = RuntimeEnvironment.getApplication();
        CastOnScreensTest.labels(R.string.chromecast_connected_to, R.string.chromecast_casting_to_device, R.string.loading);
        CastManagerTest.enableCast(app);
        CastManager castManager = CastManager.getInstance(app);
        CastSession session = CastManagerTest.castTo(app, "Living room");
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, "Show");
        metadata.putString(MediaMetadata.KEY_SUBTITLE, "Episode 1");
        // A buffered stream of 1800000 ms, that is 30 minutes, whose title and subtitle the
        // controls must show; the load result is ignored because the assertions read state from
        // the session.
        castManager.loadMedia(new MediaInfo.Builder("programme-1").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml").setMetadata(metadata).setStreamDuration(1800000)
                .setCustomData(new JSONObject()).build(), 60, true, null, r -> { });

        ActivityController<NowTvExpandedControlsActivity> controller =
                Robolectric.buildActivity(NowTvExpandedControlsActivity.class).setup();
        NowTvExpandedControlsActivity controls = controller.get();
        // Runs whatever is queued on the main looper, so status updates reach the views before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Title and subtitle are joined by a colon and space: "Show" and "Episode 1" give "Show:
        // Episode 1".
        assertEquals("Show: Episode 1", ((TextView) controls.findViewById(R.id.title)).getText().toString());
        View playPause = controls.findViewById(R.id.cc_play_pause_button);
        assertEquals(View.VISIBLE, playPause.getVisibility());
        playPause.performClick();
        // The player state is read right after the click without idling, so the pause must reach
        // the session's media client during the click itself.
        assertEquals(MediaStatus.PLAYER_STATE_PAUSED, session.getRemoteMediaClient().getPlayerState());
        assertFalse(controls.isFinishing());

        // Ending the session with true also stops casting on the receiver; once the looper runs
        // the session-ended callback, the controls must be finishing.
        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controls.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theLinearPinEntryOpensAPinScreenThatClosesByItselfAndAValidPinIsSentToTheReceiver() throws Exception {
        CastOnScreensTest.jsAnswersPinNotLocked();
        AppStart.nextStarted(AppStart.startLauncher());
        Application app = RuntimeEnvironment.getApplication();
        CastOnScreensTest.labels(R.string.chromecast_connected_to, R.string.chromecast_casting_to_device, R.string.loading,
                R.string.chromecast_linear_pin_prompt_enter_pin);
        CastManagerTest.enableCast(app);
        CastManager castManager = CastManager.getInstance(app);
        CastSession session = CastManagerTest.castTo(app, "Living room");
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, "Late Film");
        metadata.putString("certification", "18");
        castManager.loadMedia(new MediaInfo.Builder("channel-1").setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("application/dash+xml").setMetadata(metadata)
                .setCustomData(new JSONObject()).build(), 0, true, null, r -> { });

        ActivityController<NowTvExpandedControlsActivity> controller = Robolectric.buildActivity(
                NowTvExpandedControlsActivity.class, new Intent(app, NowTvExpandedControlsActivity.class)
                        .putExtra("BUNDLE_IS_LINEAR_PIN_PROMPT_ENABLED", true)).setup();
        NowTvExpandedControlsActivity controls = controller.get();
        // The fake media client delivers a receiver message asking for a PIN; the answer passes
        // through background work, so settle gives it real time as well as looper time.
        castManager.getRemoteMediaClient().receiverReports(new JSONObject().put("shouldShowPin", true));
        settle(50);
        View prompt = controls.findViewById(R.id.cc_slide_in_layout);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // The slide-in's button starts the PIN screen for a result only after background work, so
        // the loop polls up to 50 times at 50 ms, about 2.5 s; if nothing starts, pinRequest stays
        // null and the next line fails.
        controls.findViewById(R.id.cc_watch_next_episode_button).performClick();
        ShadowActivity.IntentForResult pinRequest = null;
        for (int i = 0; i < 50 && pinRequest == null; i++) {
            settle(50);
            pinRequest = shadowOf(controls).getNextStartedActivityForResult();
        }
        Intent pinIntent = pinRequest.intent;
        assertEquals(ParentalPinRNActivity.class.getName(), pinIntent.getComponent().getClassName());
        assertTrue(pinIntent.getBooleanExtra("PIN_PROMPT_AUTO_SHUTDOWN", false));
        // 45000 ms is the 45-second limit the controls give the PIN screen before it closes
        // itself.
        assertEquals(45000L, pinIntent.getLongExtra("PIN_PROMPT_AUTO_SHUTDOWN_DURATION", 0));

        // The PIN screen closes by itself once its time is up (here a fifth of a second).
        ActivityController<ParentalPinRNActivity> pinScreen = Robolectric.buildActivity(ParentalPinRNActivity.class,
                new Intent(pinIntent).putExtra("PIN_PROMPT_AUTO_SHUTDOWN_DURATION", 200L)).setup();
        Activity pin = pinScreen.get();
        assertFalse(pin.isFinishing());
        // Up to 50 rounds of 100 ms, about 5 s, are allowed for a 200 ms timer that runs on its
        // own thread.
        for (int i = 0; i < 50 && !pin.isFinishing(); i++) {
            settle(100);
        }
        assertTrue(pin.isFinishing());
        pinScreen.pause().stop().destroy();

        // The result is delivered against the original request intent so it matches; a valid PIN
        // must send parentalPinSuccess: on the commands namespace and hide the prompt.
        shadowOf(controls).receiveResult(pinIntent, Activity.RESULT_OK, new Intent().putExtra("IS_VALID_PIN", true));
        assertTrue(session.getReceivedMessages(CastManagerTest.COMMANDS).contains("parentalPinSuccess:"));
        assertEquals(View.GONE, prompt.getVisibility());
        controller.pause().stop().destroy();
    }

    /** The PIN check answers on the main thread after background work, and the PIN screen's timer on its own thread. */
    private static void settle(long millis) throws InterruptedException {
        // The real sleep lets background and timer threads run; idleFor then moves the paused main
        // looper's clock by the same time, so posts delayed up to that long are run.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
