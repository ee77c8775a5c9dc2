package com.comcast.helio.source.hls

import com.comcast.helio.subscription.EventSubscriptionManager
import com.google.android.exoplayer2.offline.FilteringManifestParser
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.upstream.ParsingLoadable

class HlsPlaylistParserFactory(
    val eventSubscriptionManager: EventSubscriptionManager?,
    val streamKeys: List<StreamKey>?
) : com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory {

    /**
     * Both overloads build the same chain: the ExoPlayer HLS parser, wrapped so that it sends
     * signal events, then wrapped in a FilteringManifestParser that narrows the playlist to
     * streamKeys. Each call creates a new SignalCompletedPlaylistParser, so its duration and
     * completion state is kept per parser instance, not shared across the factory.
     */
    override fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist> =
        FilteringManifestParser(
            SignalCompletedPlaylistParser(
                HlsPlaylistParser(),
                eventSubscriptionManager
            ),
            streamKeys
        )

    /**
     * This variant gives the parser the multivariant playlist and the previous media playlist,
     * which is needed when refreshing a media playlist.
     */
    override fun createPlaylistParser(
        multivariantPlaylist: HlsMultivariantPlaylist,
        playlist: HlsMediaPlaylist?
    ): ParsingLoadable.Parser<HlsPlaylist> =
        FilteringManifestParser(
            SignalCompletedPlaylistParser(
                HlsPlaylistParser(multivariantPlaylist, playlist),
                eventSubscriptionManager
            ),
            streamKeys
        )
}
