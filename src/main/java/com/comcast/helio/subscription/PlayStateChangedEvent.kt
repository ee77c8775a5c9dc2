package com.comcast.helio.subscription

/**
 * An [Event] that is fired when the playback state or playWhenReady changes.
 *
 * @property newPlaybackState The state the player moved to.
 * @property playWhenReady Whether playback goes on once the player is ready.
 */
data class PlayStateChangedEvent(
    val newPlaybackState: PlayerState,
    val playWhenReady: Boolean
) : Event()
