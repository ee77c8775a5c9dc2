/*
 * Checks what a session made through the factory proxies and hands on. The loopback origin serves
 * a plain master playlist, a live master naming only an analytics URL, a relative redirect and a
 * chunked reply. Each test builds the factory with a listener, reads the factory's session URL
 * like a player, then waits up to 10 s for the listener to receive the session and shuts it down.
 * The proxied body must still start with #EXTM3U in the redirect and chunked cases. A live-pause
 * request on a stream without a pause URL must yield a live proxy session.
 */
package com.ads.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.g.observer.Listener;
import com.g.observer.Notification2;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
public class SessionFactoryTest {

    /**
     * Minimal master playlist with one variant at a relative URI; the tests only check that what
     * the player reads still starts with #EXTM3U.
     */
    private static final String MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow.m3u8\n";

    private HttpServer origin;

    @Before
    public void startOrigin() throws Exception {
        // The stream origin: a loopback server that serves the master playlist.
        origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/master.m3u8", exchange -> {
            byte[] body = MASTER.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.apple.mpegurl");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A live stream whose master playlist names its analytics URL but no pause URL.
        origin.createContext("/pause/master.m3u8", exchange -> {
            // Built per request from the bound port so the analytics URL and variant point back at
            // this server.
            String host = "http://127.0.0.1:" + origin.getAddress().getPort();
            byte[] body = ("#EXTM3U\n#EXT-X-VELNODEX-ANALYTICS-URL:\"" + host + "/csm/analytics;jsessionid=abc\"\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=800000\n" + host + "/csm/live/42/v1.m3u8\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.apple.mpegurl");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A stream address that redirects, by a Location relative to its own directory, to the
        // master playlist beside it.
        origin.createContext("/moved/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = MASTER.getBytes(StandardCharsets.UTF_8);
            if (path.equals("/moved/start.m3u8")) {
                exchange.getResponseHeaders().add("Location", "master.m3u8");
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/moved/master.m3u8")) {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            // The 200 branch writes the body without closing it, so the exchange is closed here on
            // every path to end the response.
            exchange.close();
        });
        // The master playlist sent with chunked transfer coding (no length given).
        origin.createContext("/chunked/master.m3u8", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(MASTER.getBytes(StandardCharsets.UTF_8));
            }
        });
        origin.start();
    }

    /** Plays the stream at path on the origin through a live session's proxy; returns what the player reads. */
    private String readThroughLiveSession(String path) throws Exception {
        final CountDownLatch created = new CountDownLatch(1);
        final AtomicReference<AnalyticsSession> session = new AtomicReference<>();
        SessionFactory factory = SessionFactory.createSession(new Listener<AnalyticsSession>() {
            @Override
            public void onNotification(Notification2<AnalyticsSession> notification) {
                session.set(notification.getValue());
                created.countDown();
            }
        }, new AnalyticsSession.SessionConfig("http://127.0.0.1:" + origin.getAddress().getPort() + path),
                AnalyticsSession.PlaybackMode.LIVE);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Reads byte by byte to end of stream, so the whole proxied playlist is collected before
        // the session is awaited and shut down.
        try (InputStream in = new URL(factory.getSessionUrl()).openStream()) {
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
        }
        assertTrue(created.await(10, TimeUnit.SECONDS));
        // The session is shut down before returning so it does not outlive the test.
        session.get().shutdown();
        // Decoded as UTF-8, matching how the origin encoded the playlist.
        return body.toString("UTF-8");
    }

    @After
    public void stopOrigin() {
        origin.stop(0);
    }

    @Test
    public void liveSessionProxiesTheManifestAndHandsOnTheSession() throws Exception {
        String source = "http://127.0.0.1:" + origin.getAddress().getPort() + "/master.m3u8";
        final CountDownLatch created = new CountDownLatch(1);
        final AtomicReference<AnalyticsSession> session = new AtomicReference<>();

        SessionFactory factory = SessionFactory.createSession(new Listener<AnalyticsSession>() {
            @Override
            public void onNotification(Notification2<AnalyticsSession> notification) {
                session.set(notification.getValue());
                created.countDown();
            }
        }, new AnalyticsSession.SessionConfig(source), AnalyticsSession.PlaybackMode.LIVE);

        assertNotNull(factory);
        assertTrue(factory.getSessionUrl().endsWith("/" + source));

        HttpURLConnection connection = (HttpURLConnection) new URL(factory.getSessionUrl()).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends this loop; it cannot return 0 for a
            // non-empty buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        assertEquals(200, connection.getResponseCode());
        assertTrue(body.toString("UTF-8").startsWith("#EXTM3U"));

        assertTrue(created.await(10, TimeUnit.SECONDS));
        assertTrue(session.get() instanceof LiveProxySession);
        session.get().shutdown();
    }

    @Test
    public void livePauseSessionWithoutPauseUrlHandsOnALiveSession() throws Exception {
        String source = "http://127.0.0.1:" + origin.getAddress().getPort() + "/pause/master.m3u8";
        final CountDownLatch created = new CountDownLatch(1);
        final AtomicReference<AnalyticsSession> session = new AtomicReference<>();

        // The live-pause entry point takes no mode; the stream's master names an analytics URL but
        // no pause URL.
        SessionFactory factory = SessionFactory.createLivePauseSession(new Listener<AnalyticsSession>() {
            @Override
            public void onNotification(Notification2<AnalyticsSession> notification) {
                session.set(notification.getValue());
                created.countDown();
            }
        }, new AnalyticsSession.SessionConfig(source));

        HttpURLConnection connection = (HttpURLConnection) new URL(factory.getSessionUrl()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            while (in.read() != -1) { }
        }

        assertTrue(created.await(10, TimeUnit.SECONDS));
        // Without a pause URL the handed-on session is the plain live kind, still INITIALISED,
        // with result code -11 in place of the 0 that a live-pause stream with a pause URL gives
        // in LiveProxySessionTest.
        assertTrue(session.get() instanceof LiveProxySession);
        assertEquals(AnalyticsSession.SessionState.INITIALISED, session.get().getSessionState());
        assertEquals(-11, session.get().getResultCode());
        session.get().shutdown();
    }

    @Test
    public void liveSessionFollowsARedirectRelativeToTheStreamsDirectory() throws Exception {
        // The session must follow the 302 to /moved/master.m3u8 and pass on that body, not the
        // empty redirect response.
        assertTrue(readThroughLiveSession("/moved/start.m3u8").startsWith("#EXTM3U"));
    }

    @Test
    public void liveSessionPassesOnAChunkedManifestReadably() throws Exception {
        // The proxy must pass on a master that came without a length as a body the player can read
        // to its end.
        assertTrue(readThroughLiveSession("/chunked/master.m3u8").startsWith("#EXTM3U"));
    }
}
