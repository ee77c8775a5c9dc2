/*
 * Drives live and live-pause analytics sessions end to end against one loopback server that serves
 * the master playlists, the VMAP of a single ad break and the pause URL. Each test gets its
 * session through the factory's proxy URL and attaches a recording listener. It then feeds player
 * events through dispatchers, plus timed metadata in the live case, and checks the break and
 * advert reports in order. After PLAYING each test waits for a listener callback before going on,
 * and the pause test finally waits for the server to see a request on the pause URL.
 */
package com.ads.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.g.a.playlist.AdPlaylist;
import com.g.a.playlist.CachedSegment;
import com.g.events.EventRecord;
import com.g.events.PlayerEvent;
import com.g.metadata.MediaMetadata2;
import com.g.observer.Dispatcher;
import com.sun.net.httpserver.HttpServer;
import com.velnodex.analytics.model.AdBreak;
import com.velnodex.analytics.model.Advert;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveProxySessionTest {

    private HttpServer origin;
    private String host;
    /**
     * JUnit builds a new test instance per test, so each test has its own latch; the handler
     * counts it down on any request to /csm/pause.
     */
    private final CountDownLatch heartbeat = new CountDownLatch(1);

    @Before
    public void startOrigin() throws Exception {
        // The stream origin and ad server on loopback: the live master playlists name the analytics
        // URL, which answers with the VMAP of the coming ad break, and the live-pause one the pause
        // URL too, which the session calls as its heartbeat while paused.
        origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Binding port 0 lets the system pick a free port; it is read back so the playlists and
        // VMAP point to this same server.
        host = "http://127.0.0.1:" + origin.getAddress().getPort();
        origin.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = "";
            // Both masters name the analytics URL and one variant on this server; only the /pause
            // master adds the pause URL tag.
            if (path.equals("/live/master.m3u8") || path.equals("/pause/master.m3u8")) {
                body = "#EXTM3U\n#EXT-X-VELNODEX-ANALYTICS-URL:\"" + host + "/csm/analytics;jsessionid=abc\"\n"
                        + (path.startsWith("/pause") ? "#EXT-X-VELNODEX-PAUSE:\"" + host + "/csm/pause;jsessionid=abc\"\n" : "")
                        + "#EXT-X-STREAM-INF:BANDWIDTH=800000\n" + host + "/csm/live/42/v1.m3u8\n";
            } else if (path.startsWith("/csm/analytics")) {
                // Break live1 starts 10 s in and lasts 20 s, holding one 20 s advert, so it spans
                // 10 000 to 30 000 ms of playhead.
                body = "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" xmlns:velnodex=\"urn:velnodex\" version=\"1.0\">"
                        + "<vmap:AdBreak breakType=\"linear\" breakId=\"live1\" timeOffset=\"00:00:10.000\">"
                        + "<velnodex:AdBreak duration=\"00:00:20.000\" position=\"midroll\"/>"
                        + "<vmap:AdSource><vmap:VASTAdData><VAST version=\"3.0\">"
                        + "<Ad id=\"creative1_YO_system1\" sequence=\"1\"><InLine>"
                        + "<AdSystem>loopback</AdSystem><AdTitle>advert one</AdTitle>"
                        + "<Creatives><Creative id=\"c1\" sequence=\"1\"><Linear>"
                        + "<Duration>00:00:20.000</Duration>"
                        + "<MediaFiles><MediaFile type=\"video/mp4\">" + host + "/ad.mp4</MediaFile></MediaFiles>"
                        + "</Linear></Creative></Creatives>"
                        + "</InLine></Ad>"
                        + "</VAST></vmap:VASTAdData></vmap:AdSource>"
                        + "</vmap:AdBreak></vmap:VMAP>";
            } else if (path.startsWith("/csm/pause")) {
                heartbeat.countDown();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, which means no body to HttpServer, since 0
            // would start a chunked reply; every other path, such as the variant playlist, gets
            // 200 and nothing else.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        origin.start();
    }

    @After
    public void stopOrigin() {
        origin.stop(0);
    }

    /** Starts the session of the mode through the factory's proxy, as the player's first manifest request does. */
    private AnalyticsSession startSession(String path, AnalyticsSession.PlaybackMode mode) throws Exception {
        final CountDownLatch created = new CountDownLatch(1);
        final AtomicReference<AnalyticsSession> session = new AtomicReference<>();
        SessionFactory factory = SessionFactory.createSession(notification -> {
            session.set(notification.getValue());
            created.countDown();
        }, new AnalyticsSession.SessionConfig(host + path), mode);
        // Reading the proxied master to its end does the player's part; the listener must then
        // deliver the session within 10 s.
        HttpURLConnection connection = (HttpURLConnection) new URL(factory.getSessionUrl()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            while (in.read() != -1) { }
        }
        assertTrue(created.await(10, TimeUnit.SECONDS));
        return session.get();
    }

    /**
     * Records break and advert starts and ends in arrival order and turns the playback and
     * manifest callbacks into latch signals: the live test waits on the playback one, the pause
     * test on the manifest one.
     */
    private static TrackingListener recorder(List<String> reports, CountDownLatch segments, CountDownLatch playlists) {
        return new TrackingListener() {
            @Override public void onAdbreakStart(AdBreak adbreak) { reports.add("breakStart " + adbreak.getBreakId()); }
            @Override public void onAdbreakEnd(AdBreak adbreak) { reports.add("breakEnd " + adbreak.getBreakId()); }
            @Override public void onAdvertStart(Advert advert) { reports.add("advertStart " + advert.getAdSystemId()); }
            @Override public void onAdvertEnd(Advert advert) { reports.add("advertEnd " + advert.getAdSystemId()); }
            @Override public void onTrackingEvent(Advert advert, String eventType, String trackingUrl) { }
            @Override public void onPlaybackEvent(CachedSegment segment) { segments.countDown(); }
            @Override public void onManifestEvent(AdPlaylist playlist) { playlists.countDown(); }
        };
    }

    @Test
    public void pollsTheAdBreakWhenPlayingAndReportsTheAdvertItsMetadataNames() throws Exception {
        LiveProxySession live = (LiveProxySession) startSession("/live/master.m3u8", AnalyticsSession.PlaybackMode.LIVE);
        assertEquals(AnalyticsSession.SessionState.INITIALISED, live.getSessionState());

        final CountDownLatch polled = new CountDownLatch(1);
        final List<String> reports = new CopyOnWriteArrayList<>();
        live.addListener(recorder(reports, polled, new CountDownLatch(1)));
        Dispatcher<EventRecord> player = new Dispatcher<>();
        Dispatcher<MediaMetadata2> metadata = new Dispatcher<>();
        live.subscribe(player);
        live.setMetadataSource(metadata);

        // Playing starts the poller, which fetches the ad break from the analytics URL.
        player.publish(new EventRecord(PlayerEvent.PLAYING, 0, false));
        // The break's metadata is published only once a playback event has come, counted through
        // the segment latch.
        assertTrue(polled.await(10, TimeUnit.SECONDS));

        // Two metadata records for the same system id, in this order, with no playhead updates at
        // all; the test expects them to bring both the advert's and the break's start and end.
        metadata.publish(MediaMetadata2.createAdvert("system1", "1:1", "S", "20"));
        metadata.publish(MediaMetadata2.createAdvert("system1", "1:1", "E", "20"));

        // Checked with no wait after publishing, so each report must have been made before its
        // publish call returned.
        assertEquals(List.of("breakStart live1", "advertStart system1", "advertEnd system1", "breakEnd live1"), reports);
        live.shutdown();
    }

    @Test
    public void livePauseSessionReportsTheWindowsBreakAtThePlayheadAndKeepsThePauseAlive() throws Exception {
        AdBreakPlayer pause = (AdBreakPlayer) startSession("/pause/master.m3u8", AnalyticsSession.PlaybackMode.LIVEPAUSE);
        assertEquals(AnalyticsSession.SessionState.INITIALISED, pause.getSessionState());
        // A live-pause stream whose master names a pause URL gives result code 0, where
        // SessionFactoryTest's stream without one gives -11.
        assertEquals(0, pause.getResultCode());

        final CountDownLatch polled = new CountDownLatch(1);
        final List<String> reports = new CopyOnWriteArrayList<>();
        pause.addListener(recorder(reports, new CountDownLatch(1), polled));
        Dispatcher<EventRecord> player = new Dispatcher<>();
        pause.subscribe(player);

        // Playing starts the analytics poller, which fetches the window's ad break.
        player.publish(new EventRecord(PlayerEvent.PLAYING, 0, false));
        assertTrue(polled.await(10, TimeUnit.SECONDS));

        // 9500 ms is still before the break's 10 000 ms start.
        player.publish(new EventRecord(PlayerEvent.PLAYHEAD_UPDATE, 9500, false));
        assertTrue(reports.isEmpty());
        // 10 200 ms starts the break and its advert; 30 000 ms is exactly the break's end, and the
        // expected list shows both ends are reported at that bound.
        player.publish(new EventRecord(PlayerEvent.PLAYHEAD_UPDATE, 10200, false));
        player.publish(new EventRecord(PlayerEvent.PLAYHEAD_UPDATE, 30000, false));
        assertEquals(List.of("breakStart live1", "advertStart system1", "advertEnd system1", "breakEnd live1"), reports);

        // Pausing starts the heartbeat on the pause URL.
        player.publish(new EventRecord(PlayerEvent.PAUSED, 0, false));
        // Passes once the paused session has requested the pause URL at least once, which the
        // origin handler counts.
        assertTrue(heartbeat.await(10, TimeUnit.SECONDS));
        pause.shutdown();
    }
}
