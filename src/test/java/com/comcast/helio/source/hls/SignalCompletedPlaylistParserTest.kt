/*
 * Checks which events SignalCompletedPlaylistParser posts to a subscription manager while it
 * parses HLS media playlists with ExoPlayer's HlsPlaylistParser. A subscription to the Event base
 * class records every event in order. The same VOD playlist is parsed twice to show which events
 * repeat.
 */
package com.comcast.helio.source.hls

import android.app.Application
import android.net.Uri
import com.comcast.helio.subscription.DurationChangedEvent
import com.comcast.helio.subscription.Event
import com.comcast.helio.subscription.MultiEventSubscriptionManager
import com.comcast.helio.subscription.SignalsExtractionCompletedEvent
import com.comcast.helio.subscription.SignalsExtractionStartEvent
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignalCompletedPlaylistParserTest {

    /**
     * Two 10-second segments closed by ENDLIST make a complete VOD playlist lasting 20 seconds.
     */
    private val playlist = """
        #EXTM3U
        #EXT-X-VERSION:3
        #EXT-X-TARGETDURATION:10
        #EXT-X-PLAYLIST-TYPE:VOD
        #EXTINF:10.0,
        seg1.ts
        #EXTINF:10.0,
        seg2.ts
        #EXT-X-ENDLIST
    """.trimIndent()

    /** What the prefetch manager parses with: duration once, signal start every time, completion once for VOD. */
    @Test
    fun reportsDurationAndSignalExtractionOfMediaPlaylists() {
        val events = mutableListOf<Event>()
        // Subscribing to Event itself catches every event type, so the list shows the full order
        // across both parses.
        val manager = MultiEventSubscriptionManager().apply { addEventSubscription(Event::class.java) { events.add(it) } }
        val parser = SignalCompletedPlaylistParser(HlsPlaylistParser(), manager)
        val uri = Uri.parse("http://localhost/media.m3u8")

        parser.parse(uri, playlist.byteInputStream())
        parser.parse(uri, playlist.byteInputStream())

        // 20,000 is the two 10-second segments in milliseconds, reported on the first parse only.
        assertEquals(DurationChangedEvent(20_000), events[0])
        assertTrue(events[1] is SignalsExtractionStartEvent)
        // Completion is a single object compared by equality; it follows the start event and, like
        // the duration, comes only on the first parse.
        assertEquals(SignalsExtractionCompletedEvent, events[2])
        assertTrue(events[3] is SignalsExtractionStartEvent)
        // The second parse adds only a start event, which makes four events in all.
        assertEquals(4, events.size)
    }
}
