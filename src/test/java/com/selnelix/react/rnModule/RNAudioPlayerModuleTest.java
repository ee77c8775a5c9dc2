/*
 * Tests the audio player module with Robolectric's shadow media player. Each source's MediaInfo
 * gives its duration and preparation delay, and the looper's fake clock is advanced to make the
 * player prepare, play, finish or time out. setUp hands the module a player and the timer made by
 * setUpTimer, so the tests can inspect that same player directly. With accessibility enabled, a
 * source that is not ready before the timeout leaves the player idle and sends an announcement.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNAudioPlayerPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNAudioPlayerModuleTest {

    /**
     * Never fetched: the shadow player serves it from the media info registered for it.
     */
    private static final String CAPTCHA_AUDIO = "https://captcha.invalid/audio.mp3";

    @Test
    public void jsPlaysAndStopsTheCaptchaAudioAndASourceThatNeverGetsReadyIsAnnouncedAfterFiveSeconds() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        RNAudioPlayerModule module = (RNAudioPlayerModule) new RNAudioPlayerPackage().createNativeModules(js.context).get(0);
        assertEquals("RNAudioPlayer", module.getName());
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Enabling accessibility makes the announcement show up among the sent accessibility
        // events.
        shadowOf(accessibility).setEnabled(true);
        MediaPlayer player = new MediaPlayer();
        // Passes 5000 twice to setUpTimer, matching the five seconds in the test's name.
        module.setUp(player, module.setUpTimer(5000, 5000));

        // A 3000 ms duration and a 100 ms preparation delay, so 200 ms of looper time is enough to
        // reach playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CAPTCHA_AUDIO), new ShadowMediaPlayer.MediaInfo(3000, 100));
        module.play(CAPTCHA_AUDIO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(player.isPlaying());

        module.stop();
        assertFalse(player.isPlaying());

        // a source that takes longer than the timeout to prepare
        String slow = "https://captcha.invalid/slow.mp3";
        // Preparing takes 60 s, so the 6 s idle passes the five-second mark long before the source
        // is ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow), new ShadowMediaPlayer.MediaInfo(3000, 60_000));
        module.play(slow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(player.isPlaying());
        // Back in IDLE, the player holds no source any more.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
        AccessibilityEvent announcement = shadowOf(accessibility).getSentAccessibilityEvents().get(0);
        assertEquals(AccessibilityEvent.TYPE_ANNOUNCEMENT, announcement.getEventType());
    }

    @Test
    public void theCaptchaAudioPlaysAgainAfterItHasFinished() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        RNAudioPlayerModule module = (RNAudioPlayerModule) new RNAudioPlayerPackage().createNativeModules(js.context).get(0);
        MediaPlayer player = new MediaPlayer();
        module.setUp(player, module.setUpTimer(5000, 5000));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CAPTCHA_AUDIO), new ShadowMediaPlayer.MediaInfo(3000, 100));
        module.play(CAPTCHA_AUDIO);
        // Four seconds cover the 100 ms preparation and the 3000 ms duration, so playback has
        // completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(player.isPlaying());

        module.play(CAPTCHA_AUDIO);
        // After completion, a second play of the same source is playing again within 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(player.isPlaying());
    }
}
