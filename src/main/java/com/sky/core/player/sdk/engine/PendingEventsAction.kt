package com.sky.core.player.sdk.engine

internal class PendingEventsAction(private val runnable: PendingEventsRunnable) : (PlayerEventListener) -> Unit {
    /**
     * Passes the audio and subtitle tracks to onTracksChanged in that order.
     */
    override fun invoke(listener: PlayerEventListener) {
        listener.onTracksChanged(
            runnable.audioTracks,
            runnable.subtitleTracks
        )
    }
}
