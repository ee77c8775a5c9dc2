/*
 * Loads VMAP documents from a loopback ad server into a VmapAdManager and checks its parsing and
 * the reports it gives as playhead updates cross the breaks. The server derives three variants
 * from one template: a single midroll, the same break followed by an adjacent copy, and the single
 * break with an extra percent-based progress tracker. Each test loads through loadAsync and waits
 * up to 10 s for the session. It then subscribes the manager to a player event dispatcher and
 * compares the recorded break and advert callbacks in order.
 */
package com.ads.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.g.a.playlist.AdPlaylist;
import com.g.a.playlist.CachedSegment;
import com.g.events.EventRecord;
import com.g.events.PlayerEvent;
import com.g.observer.Dispatcher;
import com.g.observer.Listener;
import com.g.observer.Notification2;
import com.sun.net.httpserver.HttpServer;
import com.velnodex.analytics.model.AdBreak;
import com.velnodex.analytics.model.Advert;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
public class VmapAdManagerTest {

    private HttpServer adServer;
    private String host;

    @Before
    public void startAdServer() throws Exception {
        // The ad server: a loopback server that answers the VMAP request and the tracking pings.
        adServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host = "127.0.0.1:" + adServer.getAddress().getPort();
        adServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/vmap.xml") ? vmap().getBytes(StandardCharsets.UTF_8)
                    : path.equals("/vmap2.xml") ? twoAdjacentBreaks().getBytes(StandardCharsets.UTF_8)
                    : path.equals("/vmap3.xml") ? vmap().replace("<Tracking event=\"start\">", "<Tracking event=\"progress\""
                            + " offset=\"10%\">http://" + host + "/track/p10</Tracking><Tracking event=\"start\">")
                            .getBytes(StandardCharsets.UTF_8) : new byte[0];
            // Any other path, including the tracking pings, gets 200 with no body; -1 rather than
            // 0 tells HttpServer there is none, since 0 would mean chunked.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        adServer.start();
    }

    @After
    public void stopAdServer() {
        adServer.stop(0);
    }

    private String vmap() {
        return "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" xmlns:velnodex=\"urn:velnodex\" version=\"1.0\">"
                + "<velnodex:Stream id=\"stream1\" duration=\"00:10:00.000\" urlDomain=\"" + host + "\" urlSuffix=\"/vod/master.m3u8\"/>"
                + "<vmap:AdBreak breakType=\"linear\" breakId=\"mid1\" timeOffset=\"00:00:10.000\">"
                + "<velnodex:AdBreak duration=\"00:00:20.000\" position=\"midroll\"/>"
                + "<vmap:AdSource><vmap:VASTAdData><VAST version=\"3.0\">"
                + "<Ad id=\"creative1_YO_system1\" sequence=\"1\"><InLine>"
                + "<AdSystem>loopback</AdSystem><AdTitle>advert one</AdTitle>"
                + "<Creatives><Creative id=\"c1\" sequence=\"1\"><Linear>"
                + "<Duration>00:00:20.000</Duration>"
                + "<TrackingEvents><Tracking event=\"start\">http://" + host + "/track/start</Tracking></TrackingEvents>"
                + "<MediaFiles><MediaFile type=\"video/mp4\">http://" + host + "/ad.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives>"
                + "</InLine></Ad>"
                + "</VAST></vmap:VASTAdData></vmap:AdSource>"
                + "</vmap:AdBreak>"
                + "</vmap:VMAP>";
    }

    /** The break of vmap() followed, without a gap, by a second one from 30 s. */
    private String twoAdjacentBreaks() {
        String vmap = vmap();
        // Copies the whole first break element, from its opening tag up to the closing VMAP tag,
        // then renames it mid2, moves its offset from 10 s to 30 s and renames its ad id. Only the
        // timeOffset holds 00:00:10.000, so the durations stay 20 s and the second break runs from
        // 30 to 50 s, starting where the first ends.
        String second = vmap.substring(vmap.indexOf("<vmap:AdBreak "), vmap.indexOf("</vmap:VMAP>"))
                .replace("mid1", "mid2").replace("00:00:10.000", "00:00:30.000").replace("creative1", "creative2");
        // The copy is inserted before the closing tag, so the breaks appear in time order.
        return vmap.replace("</vmap:VMAP>", second + "</vmap:VMAP>");
    }

    /** Loads the VMAP that the test server serves under path, waiting for the session. */
    private VmapAdManager load(String path) throws InterruptedException {
        final CountDownLatch loaded = new CountDownLatch(1);
        final AtomicReference<AnalyticsSession> session = new AtomicReference<>();
        VmapAdManager.loadAsync(new Listener<AnalyticsSession>() {
            @Override
            public void onNotification(Notification2<AnalyticsSession> notification) {
                session.set(notification.getValue());
                loaded.countDown();
            }
        }, new AnalyticsSession.SessionConfig("http://" + host + "/" + path));
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        return (VmapAdManager) session.get();
    }

    /** The break and advert starts and ends the manager reports, in order. */
    private static List<String> reports(VmapAdManager manager) {
        // A thread-safe list, because the callbacks need not come on the test thread; adverts are
        // recorded without a name because each break here holds one.
        final List<String> reports = new CopyOnWriteArrayList<>();
        manager.addListener(new TrackingListener() {
            @Override public void onAdbreakStart(AdBreak adbreak) { reports.add("breakStart " + adbreak.getBreakId()); }
            @Override public void onAdbreakEnd(AdBreak adbreak) { reports.add("breakEnd " + adbreak.getBreakId()); }
            @Override public void onAdvertStart(Advert advert) { reports.add("advertStart"); }
            @Override public void onAdvertEnd(Advert advert) { reports.add("advertEnd"); }
            @Override public void onTrackingEvent(Advert advert, String eventType, String trackingUrl) { }
            @Override public void onPlaybackEvent(CachedSegment segment) { }
            @Override public void onManifestEvent(AdPlaylist playlist) { }
        });
        return reports;
    }

    @Test
    public void loadsTheVmapAndReportsTheBreakAndAdvertAsThePlayheadCrossesThem() throws Exception {
        VmapAdManager manager = load("vmap.xml");
        assertEquals(AnalyticsSession.SessionState.INITIALISED, manager.getSessionState());
        assertEquals("http://" + host + "/vod/master.m3u8", manager.getPlayerUrl());
        assertEquals(1, manager.getAdBreaks().size());
        // Start time is in milliseconds: the 00:00:10.000 timeOffset becomes 10000.
        assertEquals(10000L, manager.getAdBreaks().get(0).getStartTime());

        final List<String> reports = reports(manager);
        Dispatcher<EventRecord> player = new Dispatcher<>();
        manager.subscribe(player);

        // 5000 ms is before the break, so nothing is reported; 10 500 ms is inside 10 000–30 000
        // ms and starts the break and its advert; 31 000 ms is past the end and closes both.
        player.publish(new EventRecord(PlayerEvent.PLAYHEAD_UPDATE, 5000, false));
        assertTrue(reports.isEmpty());
        player.publish(new EventRecord(PlayerEvent.PLAYHEAD_UPDATE, 10500, false));
        player.publish(new EventRecord(PlayerEvent.PLAYHEAD_UPDATE, 31000, false));

        assertEquals(List.of("breakStart mid1", "advertStart", "advertEnd", "breakEnd mid1"), reports);
        manager.shutdown();
    }

    @Test
    public void endsTheBreakAndStartsTheNextWhenThePlayheadCrossesIntoAnAdjacentBreak() throws Exception {
        VmapAdManager manager = load("vmap2.xml");
        assertEquals(2, manager.getAdBreaks().size());

        final List<String> reports = reports(manager);
        Dispatcher<EventRecord> player = new Dispatcher<>();
        manager.subscribe(player);

        player.publish(new EventRecord(PlayerEvent.PLAYHEAD_UPDATE, 10500, false));
        // 30 500 ms is past mid1's end at 30 000 ms and inside mid2's 30 000–50 000 ms, so one
        // update must end mid1 and its advert before starting mid2; 51 000 ms then ends mid2.
        player.publish(new EventRecord(PlayerEvent.PLAYHEAD_UPDATE, 30500, false));
        player.publish(new EventRecord(PlayerEvent.PLAYHEAD_UPDATE, 51000, false));

        assertEquals(List.of("breakStart mid1", "advertStart", "advertEnd", "breakEnd mid1",
                "breakStart mid2", "advertStart", "advertEnd", "breakEnd mid2"), reports);
        manager.shutdown();
    }

    @Test
    public void aPercentProgressTrackerIsScheduledAtThatShareOfTheAdvert() throws Exception {
        VmapAdManager manager = load("vmap3.xml");
        Advert advert = manager.getAdBreaks().get(0).getAdverts().get(0);
        // 10 % of the 20 s advert
        assertEquals("progress-0.1", advert.getProgressEvents().get(2000));
        manager.shutdown();
    }
}
