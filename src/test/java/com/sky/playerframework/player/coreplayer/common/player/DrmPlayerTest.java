/*
 * These tests run DrmPlayer with a handler on the main looper, so nothing it posts runs until the
 * test idles that looper. The first test builds a DRM session through DrmFactory and registers the
 * token provider. It then initialises and activates the device, idling after each request, and
 * plays a VOD_OTT stream that carries a DRM token; the start listener must receive the stream's
 * URL unchanged. The second test plays with no token and stops before idling, then plays a second
 * stream; only the second URL may reach the listener.
 */
package com.sky.playerframework.player.coreplayer.common.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sky.core.player.sdk.drm.DrmTokenProvider;
import com.sky.playerframework.player.coreplayer.api.drm.DrmActivationCallback;
import com.sky.playerframework.player.coreplayer.api.drm.DrmInitialisationListener;
import com.sky.playerframework.player.coreplayer.api.drm.DrmSession;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackType;
import com.sky.playerframework.player.coreplayer.drm.DrmFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmPlayerTest {

    /**
     * The player's DRM step: with the device activated, a protected OTT stream gets a viewing
     * session and the URL to open comes back once it is ready.
     */
    @Test
    public void opensAViewingSessionAndHandsBackTheUrlToPlay() {
        Application app = RuntimeEnvironment.getApplication();
        DrmSession drm = new DrmFactory().getDrmInstance(app);
        // The provider comes from getOrCreateInstance and gets the user and licence token; the
        // session below is given it as its activation data provider.
        DrmTokenProvider tokens = DrmTokenProvider.Companion.getOrCreateInstance();
        tokens.setToken("user", "licence-token");
        // As DrmProviderImpl.initialise does: drop an earlier registration, then register.
        drm.clearDrmActivationDataProvider(tokens);
        drm.release();
        drm.setDrmActivationDataProvider(tokens);
        drm.requestDrmInitialization(new DrmInitialisationListener() {
            public void onInitialisationSuccess() { }
            public void onInitialisationError(PlaybackErrorType error, int errorCode) { }
            public void onInitialisationLost() { }
        });
        // Idling runs what the initialisation request posted to the main looper, so activation is
        // requested only after initialisation has been handled.
        shadowOf(Looper.getMainLooper()).idle();
        drm.requestDrmActivation(new DrmActivationCallback() {
            public void onActivationSuccess() { }
            public void onActivationError(PlaybackErrorType error, int errorCode) { }
            public void onActivationLost() { }
        });
        // The same applies here, so the device is activated before playVideo is called.
        shadowOf(Looper.getMainLooper()).idle();

        PlaybackParams params = new PlaybackParams("http://localhost/vod.mpd", PlaybackType.VOD_OTT);
        // This play carries a DRM token; the plays in the second test carry none.
        params.setDrmToken("drm-token");
        final List<String> started = new ArrayList<>();
        // The player posts through this main-looper handler, so the idle below is what lets the
        // start reach the listener.
        DrmPlayer player = new DrmPlayer(app, new Handler(Looper.getMainLooper()));
        player.playVideo(params, new DrmPlayer.PlayStartListener() {
            public void onPlayStarted(String url) { started.add(url); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // The URL handed back is the same one given in the params.
        assertEquals(List.of("http://localhost/vod.mpd"), started);
        player.stopDrmPlayback();
    }

    /**
     * A stream without a DRM token is stopped before its start is reported; the next play,
     * of another stream, still starts.
     */
    @Test
    public void aPlayStoppedBeforeItStartedDoesNotBlockTheNextOne() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> started = new ArrayList<>();
        DrmPlayer.PlayStartListener listener = new DrmPlayer.PlayStartListener() {
            public void onPlayStarted(String url) { started.add(url); }
        };
        DrmPlayer player = new DrmPlayer(app, new Handler(Looper.getMainLooper()));
        player.playVideo(new PlaybackParams("http://localhost/first.mpd", PlaybackType.VOD_OTT), listener);
        // The stop comes before any idle, so the first play's pending work has not run yet when
        // playback stops.
        player.stopDrmPlayback();
        player.playVideo(new PlaybackParams("http://localhost/second.mpd", PlaybackType.VOD_OTT), listener);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the second URL arrives: the stopped play reports nothing, and the stop does not
        // keep the next play from starting.
        assertEquals(List.of("http://localhost/second.mpd"), started);
        player.stopDrmPlayback();
    }
}
