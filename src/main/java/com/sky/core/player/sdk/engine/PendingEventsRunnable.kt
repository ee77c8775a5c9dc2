package com.sky.core.player.sdk.engine

internal class PendingEventsRunnable(
    private val controller: PlayerEngineItem,
    val first: List<Any?>,
    val second: List<Any?>
) : Runnable {
    override fun run() {
        // Tracks are reported only while playing; otherwise this run drops them.
        if (controller.player.isPlaying) {
            controller.notifyListeners(PendingEventsAction(this))
        }
    }
}
