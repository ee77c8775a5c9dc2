/*
 * This test runs the TTML subtitle handler end to end. A JDK HttpServer on loopback serves a fixed
 * TTML document. The handler that SubtitlesFactory makes is attached to an activity's FrameLayout
 * and a stub player, and PLAYING is pushed to every callback the handler registered. The test then
 * polls for up to 15 s, idling the main looper and drawing the subtitle view into a legacy-mode
 * shadow Canvas, until some text is drawn. The stub reports a position of 1500 ms, which lies
 * inside the cue's 1000 to 3500 ms span, so "Hello there" must be drawn and no cue error may be
 * reported.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sky.playerframework.R;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackObserver;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackState;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.api.player.SubtitleType;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleCue;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles.SubtitleListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The video view's subtitles (a VOD stream with a TTML track): the handler it makes for TTML downloads the
 * track once the video plays and draws the cue that the playing position is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TtmlSubtitlesTest {

    /**
     * The document has one cue, which runs from 1.000 s to 3.500 s, is placed in region r1 and is
     * styled by s1.
     */
    private static final String TTML = "<tt xml:lang=\"en\" tts:extent=\"1920px 1080px\">"
            + "<head><styling><style xml:id=\"s1\" tts:color=\"#FFFF00FF\" tts:fontSize=\"54px\"/></styling>"
            + "<layout><region xml:id=\"r1\" tts:origin=\"192px 864px\" tts:extent=\"1536px 108px\"/></layout></head>"
            + "<body><div begin=\"00:00:01.000\" end=\"00:00:03.500\" region=\"r1\" style=\"s1\">"
            + "<p><span>Hello there</span></p></div></body></tt>";

    /** The video view as the handler sees it: it tells its callbacks the playback state and gives the position. */
    private static class PlayingVideo implements PlaybackObserver {
        /**
         * Holds the callbacks the handler registers; the test calls them to act out a change of
         * playback state.
         */
        final List<PlayerCallback> callbacks = new ArrayList<>();

        @Override public void addCallback(PlayerCallback listener) { callbacks.add(listener); }
        @Override public void removeCallback(PlayerCallback listener) { callbacks.remove(listener); }
        /**
         * A fixed 1500 ms falls inside the cue's window, so that cue is the one to draw.
         */
        @Override public long getCurrentPlaybackPositionInMilliseconds() { return 1500; }
    }

    @Test
    public void drawsTheCueOfThePlayingPositionOnceTheVideoPlays() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL; a backlog
        // of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/subs.ttml", exchange -> {
            byte[] body = TTML.getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout renderView = new FrameLayout(activity);
        // renderView becomes the activity's content; the subtitle view is later looked up inside
        // it by R.id.subtitle_view.
        activity.setContentView(renderView);
        List<String> failures = new ArrayList<>();
        PlayingVideo video = new PlayingVideo();

        Subtitles subtitles = SubtitlesFactory.create(SubtitleType.TTML);
        subtitles.attach(activity, renderView, video, new SubtitleListener() {
            @Override public void onError(SubtitleCue cue) { failures.add(cue.toString()); }
            @Override public void onFailure(SubtitleCue cue) { failures.add(cue.toString()); }
        });
        subtitles.setSubtitleUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/subs.ttml");
        subtitles.show();
        subtitles.start();
        // Loops over a copy, so a callback that adds or removes callbacks while handling PLAYING
        // cannot disturb the loop.
        for (PlayerCallback callback : new ArrayList<>(video.callbacks)) {
            callback.onPlaybackStateChanged(PlaybackState.PLAYING);
        }
        try {
            String drawn = null;
            // The track is fetched over real HTTP, so the loop waits in wall-clock time, up to 15
            // s, rather than in looper time.
            long deadline = System.currentTimeMillis() + 15_000;
            while (drawn == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                // A new Canvas each round means the shadow's text history holds only this round's
                // draw.
                Canvas canvas = new Canvas();
                renderView.findViewById(R.id.subtitle_view).draw(canvas);
                ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
                if (shadow.getTextHistoryCount() > 0) {
                    drawn = shadow.getDrawnTextEvent(0).text;
                }
            }

            assertEquals("Hello there", drawn);
            // Each cue error or failure would have added the cue's string, so the list must stay
            // empty.
            assertEquals(new ArrayList<String>(), failures);
        } finally {
            // The handler is released before the server stops, and the looper is idled so that
            // whatever release posted also runs.
            subtitles.release();
            shadowOf(Looper.getMainLooper()).idle();
            server.stop(0);
        }
    }
}
