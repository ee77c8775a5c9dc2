/*
 * Implements VideoStartupTimer by discarding logged events and prefetch queues, while flush runs
 * its callback at once.
 */
package com.sky.core.player.sdk.log

import com.sky.core.player.sdk.sessionController.PrecursorSessionState
import java.util.Queue

class NoOpVideoStartupTimer: VideoStartupTimer {
    // region VideoStartupTimer
    override fun log(event: Event) {}
    /**
     * The callback runs synchronously on the caller's thread, so work chained after flush still
     * happens.
     */
    override fun flush(callback: () -> Unit) {
        callback()
    }
    override fun setPrefetchEvents(events: Queue<PrecursorSessionState>) {}
    // endregion
}
