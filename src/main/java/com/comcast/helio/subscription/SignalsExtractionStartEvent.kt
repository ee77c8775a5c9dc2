package com.comcast.helio.subscription

import android.net.Uri
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist

/**
 * An [Event] that is fired when a media playlist has been parsed and its signals are about to be
 * read.
 *
 * @property uri Where the playlist was loaded from.
 * @property playlist The parsed playlist.
 */
data class SignalsExtractionStartEvent(
    val uri: Uri,
    val playlist: HlsMediaPlaylist
) : Event()
