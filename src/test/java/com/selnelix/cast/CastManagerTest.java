/*
 * Tests the cast manager against the shadowed cast framework. Each test starts the app, and setUp
 * turns the chromecast toggle on. A test then opens a session by naming a device and checks what
 * went out on the command namespace or what was loaded on the receiver. castTo and enableCast are
 * public and static so that CastOnScreensTest in the same package can reach the same session
 * state.
 */
package com.selnelix.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.api.Status;
import com.selnelix.AppStart;
import com.selnelix.feature.Feature;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Casting through the cast manager: a session the user starts on a device, its commands, the programme it loads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowKeyManager.class, PlayServicesDevice.class})
public class CastManagerTest {

    // This is the custom namespace of the command channel. getReceivedMessages filters a session's
    // recorded messages by it, and CastOnScreensTest reads the same constant.
    public static final String COMMANDS = "urn:x-cast:com.selnelix.chromecast.cmdchannel";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        enableCast(app);
    }

    @After
    public void tearDown() throws Exception {
        PlayServicesDevice.reset();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    // Feature toggles are read as a JSON string from the app's shared preferences. commit() writes
    // synchronously, and clearCache drops the toggle value already read, so the next
    // CastManager.getInstance sees the new value.
    public static void enableCast(Context context) {
        context.getSharedPreferences(context.getString(R.string.shared_preference_key), Context.MODE_PRIVATE)
                .edit().putString("featureToggles", "{\"chromecast\": true}").commit();
        Feature.clearCache();
    }

    /** The user picks the device in the cast dialog. */
    public static CastSession castTo(Context context, String device) {
        SessionManager sessions = CastContext.getSharedInstance(context).getSessionManager();
        // A start intent carrying EXTRA_DEVICE_NAME plays the user's pick in the cast dialog. The
        // caller gets whatever session is current afterwards.
        sessions.startSession(new Intent().putExtra(SessionManager.EXTRA_DEVICE_NAME, device));
        return sessions.getCurrentCastSession();
    }

    @Test
    public void aSessionOnTheChosenDeviceGetsTheConnectCommandThenTheAgeRestrictionAndEnds() {
        // This is non-null only because setUp enabled the toggle. With it off, getInstance returns
        // null, as the last test shows.
        CastManager castManager = CastManager.getInstance(app);

        CastSession session = castTo(app, "Living room");
        // The connect command only appears after the main looper runs the session-started
        // callbacks.
        ShadowLooper.idleMainLooper();

        // The connect message is the connect label followed by a fixed suffix. With the age
        // restriction on, "kids:" comes before that suffix, as the Kitchen session shows.
        String connect = app.getString(R.string.chromecast_command_connect) + ":nowtvint:";
        assertEquals(Arrays.asList(connect), session.getReceivedMessages(COMMANDS));
        assertEquals("Living room", CastHelper.getCastDeviceName(app));
        assertEquals(CastState.CONNECTED, castManager.getCastState());

        // The restriction goes straight to the open session as "age-restriction:kids". It is still
        // remembered after endSession, so the next session's connect already carries it.
        castManager.setAgeRestriction(true);
        castManager.endSession();
        CastSession next = castTo(app, "Kitchen");

        assertEquals(Arrays.asList(connect, "age-restriction:kids"), session.getReceivedMessages(COMMANDS));
        assertEquals(Arrays.asList(app.getString(R.string.chromecast_command_connect) + ":kids:nowtvint:"),
                next.getReceivedMessages(COMMANDS));
    }

    @Test
    public void theProgrammeLoadedOnTheReceiverTellsItsAutoplayAndTrackChoice() throws Exception {
        CastManager castManager = CastManager.getInstance(app);
        castTo(app, "Living room");
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the load result.
        Status[] result = new Status[1];

        // The start position is in seconds: 90 here becomes a stream position of 90000 ms. One
        // audio track plus one text track already count as multiple tracks.
        castManager.loadMedia(programme(new JSONObject().put("autoplayNextEpisode", true),
                        new MediaTrack.Builder(1, MediaTrack.TYPE_AUDIO).build(),
                        new MediaTrack.Builder(2, MediaTrack.TYPE_TEXT).build()),
                90, true, null, r -> result[0] = r.getStatus());
        ShadowLooper.idleMainLooper();

        assertTrue(result[0].isSuccess());
        assertEquals("Episode 1", castManager.getRemoteMediaClient().getMediaInfo().getMetadata()
                .getString(MediaMetadata.KEY_TITLE));
        assertEquals(90000, castManager.getRemoteMediaClient().getMediaStatus().getStreamPosition());
        assertTrue(castManager.isAutoplayNextEpisode());
        assertTrue(castManager.hasMultipleTracks());
    }

    @Test
    public void oneAudioTrackOffersNoChoiceAndTwoDo() throws Exception {
        CastManager castManager = CastManager.getInstance(app);
        castTo(app, "Living room");

        // Custom data without autoplayNextEpisode reads as false. Each load replaces the tracks
        // checked before it, so the second load's two audio tracks flip the answer.
        castManager.loadMedia(programme(new JSONObject(), new MediaTrack.Builder(1, MediaTrack.TYPE_AUDIO).build()),
                0, true, null, r -> { });
        assertFalse(castManager.hasMultipleTracks());
        assertFalse(castManager.isAutoplayNextEpisode());

        castManager.loadMedia(programme(new JSONObject(), new MediaTrack.Builder(1, MediaTrack.TYPE_AUDIO).build(),
                new MediaTrack.Builder(2, MediaTrack.TYPE_AUDIO).build()), 0, true, null, r -> { });
        assertTrue(castManager.hasMultipleTracks());
    }

    @Test
    public void withoutASessionNothingIsLoadedOrSent() throws Exception {
        CastManager castManager = CastManager.getInstance(app);
        boolean[] called = new boolean[1];

        // With no session, the load's callback never runs and the age-restriction command is
        // dropped without throwing.
        castManager.loadMedia(programme(new JSONObject()), 0, true, null, r -> called[0] = true);
        castManager.setAgeRestriction(false);
        ShadowLooper.idleMainLooper();

        assertFalse(called[0]);
        assertNull(castManager.getRemoteMediaClient());
        assertEquals(CastState.NOT_CONNECTED, castManager.getCastState());
    }

    @Test
    public void withTheFeatureOffThereIsNoCastManager() {
        // This overwrites the toggle that setUp wrote. Clearing the cache makes getInstance read
        // false and return null.
        app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE)
                .edit().putString("featureToggles", "{\"chromecast\": false}").commit();
        Feature.clearCache();

        assertNull(CastManager.getInstance(app));
    }

    // Builds a buffered DASH TV-show item titled "Episode 1". The varargs let a test pass no
    // tracks at all.
    private static MediaInfo programme(JSONObject customData, MediaTrack... tracks) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
        metadata.putString(MediaMetadata.KEY_TITLE, "Episode 1");
        List<MediaTrack> trackList = Arrays.asList(tracks);
        return new MediaInfo.Builder("programme-1")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml")
                .setMetadata(metadata)
                .setMediaTracks(trackList)
                .setCustomData(customData)
                .build();
    }
}
