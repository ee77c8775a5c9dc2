/*
 * Parses HLS playlists with a delegate parser and, for media playlists, sends duration-change and
 * signal-extraction events to the subscription manager. Multivariant playlists, and any parse done
 * without a manager, send no events.
 */
package com.comcast.helio.source.hls

import android.net.Uri
import com.comcast.helio.subscription.DurationChangedEvent
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.SignalsExtractionCompletedEvent
import com.comcast.helio.subscription.SignalsExtractionStartEvent
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.upstream.ParsingLoadable
import com.google.android.exoplayer2.util.Util
import java.io.IOException
import java.io.InputStream

class SignalCompletedPlaylistParser(
    val parser: HlsPlaylistParser,
    val eventSubscriptionManager: EventSubscriptionManager?
) : ParsingLoadable.Parser<HlsPlaylist> {
    /**
     * Starting at zero means the first media playlist with a non-zero duration always sends a
     * DurationChangedEvent.
     */
    var previousDurationUs = 0L
    var hasSentSignalCompleted = false

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): HlsPlaylist {
        val playlist = parser.parse(uri, inputStream)
        eventSubscriptionManager?.let { eventCallback ->
            (playlist as? HlsMediaPlaylist)?.let {
                // For example, a duration of 600,000,000 µs is sent as 600000 ms, and it is sent
                // again only when a later playlist's duration changes.
                if (it.durationUs != previousDurationUs) {
                    eventCallback.handleEvent(DurationChangedEvent(Util.usToMs(it.durationUs)))
                    previousDurationUs = it.durationUs
                }
                eventCallback.handleEvent(SignalsExtractionStartEvent(uri, it))
                // The completion event is sent on the first parse, and after that only for EVENT
                // or UNKNOWN playlist types, which may still grow. VOD playlists therefore signal
                // completion only once.
                if (!hasSentSignalCompleted || it.playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_EVENT || it.playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_UNKNOWN) {
                    hasSentSignalCompleted = true
                    eventCallback.handleEvent(SignalsExtractionCompletedEvent)
                }
            }
        }
        return playlist
    }
}
