package com.sky.core.player.sdk.engine

internal class PendingEventsAction(private val runnable: PendingEventsRunnable) : (PlayerEventListener) -> Unit {
    /**
     * Passes first and second to onTracksChanged in that order.
     */
    override fun invoke(listener: PlayerEventListener) {
        listener.onTracksChanged(
            runnable.first,
            runnable.second
        )
    }
}
