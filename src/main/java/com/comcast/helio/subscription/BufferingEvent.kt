package com.comcast.helio.subscription

import com.google.android.exoplayer2.Player

/**
 * An [Event] that is fired when buffering starts or stops.
 *
 * @property playbackState The playback state. One of [com.google.android.exoplayer2.Player.STATE_IDLE]
 * [com.google.android.exoplayer2.Player.STATE_BUFFERING], [com.google.android.exoplayer2.Player.STATE_READY] and
 * [com.google.android.exoplayer2.Player.STATE_ENDED]
 * @property playWhenReady Whether the player should be continuing its playback if it's paused
 * @property isBuffering Whether or not the [com.google.android.exoplayer2.upstream.Loader] is buffering.
 * @property eventTime The [HelioEventTime] at which the event occurred
 */
data class BufferingEvent(
    val isBuffering: Boolean,
    val playWhenReady: Boolean,
    @Player.State val playbackState: Int,
    val eventTime: HelioEventTime?) : Event()
