/*
 * These tests feed the linear boundary detector timed metadata whose text tag holds a TTML
 * paragraph. The paragraph has a begin time and a span of comma-separated key=value pairs, with
 * p.id naming the programme. A BoundaryListener records each announced programme id, or "timeout",
 * in a list. Time moves forward through the main looper's idleFor, so an announcement scheduled at
 * a begin time fires only after that much looper time has passed. The first test sends metadata
 * through PlayerNotifier and PlayerEventDispatcher; the other two call onTimedMetadata directly on
 * a detector set up by announced.
 */
package com.sky.playerframework.player.coreplayer.common.player.eventboundary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackObserver;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;
import com.sky.playerframework.player.coreplayer.common.player.PlayerSettings;
import com.sky.playerframework.player.coreplayer.common.player.listeners.PlayerEventDispatcher;
import com.sky.playerframework.player.coreplayer.common.player.listeners.PlayerNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinearEventBoundaryDetectorTest {

    /**
     * Builds metadata for the programme presentId that begins at begin; the following id, the
     * duration and the a0 id are always the same.
     */
    private static TimedMetadata metadata(String presentId, String begin) {
        TimedMetadata metadata = new TimedMetadata();
        metadata.putTag("text", "<tt><body><div><p begin=\"" + begin + "\"><span>p.id=" + presentId
                + ",f.id=NEXT,p.dur=5000,p.a0.id=EN</span></p></div></body></tt>");
        return metadata;
    }

    /**
     * Sets up the detector with a recording listener and a player stub that keeps no callbacks and
     * reports position 0. It returns the list that the listener fills as announcements fire.
     */
    private static List<String> announced(final LinearEventBoundaryDetector detector) {
        final List<String> events = new ArrayList<>();
        detector.setup(new BoundaryDetector.BoundaryListener() {
            public void onEventChanged(EventData eventData) { events.add(eventData.getPresentId()); }
            public void onEventTimeout() { events.add("timeout"); }
        }, new PlaybackObserver() {
            public void addCallback(PlayerCallback listener) { }
            public void removeCallback(PlayerCallback listener) { }
            public long getCurrentPlaybackPositionInMilliseconds() { return 0; }
        });
        return events;
    }

    /**
     * Timed metadata reaches the detector through the player's notifier and dispatcher; each new
     * programme is announced at its begin time, a repeat of the current one is not.
     */
    @Test
    public void announcesEachNewProgrammeAtItsBeginTime() {
        final PlayerEventDispatcher dispatcher = new PlayerEventDispatcher();
        PlayerNotifier notifier = new PlayerNotifier(dispatcher, new Handler(Looper.getMainLooper()));
        // The stub passes the detector's callbacks to the same dispatcher the notifier uses, which
        // is how metadata given to the notifier reaches the detector.
        PlaybackObserver player = new PlaybackObserver() {
            public void addCallback(PlayerCallback listener) { dispatcher.add(listener); }
            public void removeCallback(PlayerCallback listener) { dispatcher.remove(listener); }
            public long getCurrentPlaybackPositionInMilliseconds() { return 0; }
        };
        final List<String> events = new ArrayList<>();
        LinearEventBoundaryDetector detector = new LinearEventBoundaryDetector(new PlayerSettings());
        detector.setup(new BoundaryDetector.BoundaryListener() {
            public void onEventChanged(EventData eventData) { events.add(eventData.getPresentId()); }
            public void onEventTimeout() { events.add("timeout"); }
        }, player);
        detector.start();

        // The begin time is 2 s away, and idle() runs only work that is due now, so the list is
        // still empty.
        notifier.notifyTimedMetadata(metadata("NEWS", "00:00:02.000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        // Advancing 2 s makes NEWS due and announces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // NEWS is sent again while it is already current, so it must not be announced a second
        // time; FILM is given a begin time 1 s ahead.
        notifier.notifyTimedMetadata(metadata("NEWS", "00:00:00.000"));
        notifier.notifyTimedMetadata(metadata("FILM", "00:00:01.000"));
        // After one more second FILM fires, which leaves exactly NEWS then FILM, with no repeat
        // and no timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of("NEWS", "FILM"), events);
    }

    /** A begin time of 00:00:01.5 is half a second after 00:00:01, not 5 ms. */
    @Test
    public void beginTimeFractionIsAPartOfASecond() {
        LinearEventBoundaryDetector detector = new LinearEventBoundaryDetector(new PlayerSettings());
        List<String> events = announced(detector);

        // ".5" is read as a fraction of a second, so FILM is due at 1500 ms.
        detector.onTimedMetadata(metadata("FILM", "00:00:01.5"));
        // Nothing has fired at 1400 ms; read as 5 ms, it would have fired at about 1005 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(List.of("FILM"), events);
    }

    /** A paragraph whose first span is empty still announces the programme of its next span. */
    @Test
    public void aProgrammeAfterAnEmptySpanIsStillAnnounced() {
        LinearEventBoundaryDetector detector = new LinearEventBoundaryDetector(new PlayerSettings());
        List<String> events = announced(detector);
        TimedMetadata metadata = new TimedMetadata();
        // The first span is empty, and the programme pairs sit in the second span.
        metadata.putTag("text", "<tt><body><div><p begin=\"00:00:00.000\"><span></span><span>p.id=FILM,f.id=NEXT,p.dur=5000</span></p></div></body></tt>");

        detector.onTimedMetadata(metadata);
        // A begin time of 00:00:00.000 is due at once, so a plain idle() is enough.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("FILM"), events);
    }
}
