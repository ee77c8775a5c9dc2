package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import java.util.concurrent.atomic.AtomicBoolean

internal class PrefetchingComponentImpl(
    private val playoutResponse: PlayoutResponse,
    private val bookmarkMs: Long,
    private val cacheDurationFromBookmarkMs: Long,
    private val prefetchManager: PrefetchManager
) : PrefetchingComponent {
    private val tag = "PrefetchingComponentImpl"
    /**
     * Never reset, so once stop() runs, any later start() also passes no results to its callback.
     */
    private val hasBeenStopped = AtomicBoolean(false)

    /**
     * Starts asset prefetching through the prefetch manager.
     * Prefetch results are passed to the callback until [stop] is called.
     */
    override fun start(
        listener: PrefetchEventListener?,
        callback: (PrefetchResponse) -> Unit
    ) {
        prefetchManager.start(
            playoutResponse = playoutResponse,
            cacheDurationFromBookmarkMs = cacheDurationFromBookmarkMs,
            bookmarkMs = bookmarkMs,
            eventListener = listener
        ) { prefetchResponse ->
            // Results arriving after stop() are dropped
            if (!hasBeenStopped.get()) {
                callback(prefetchResponse)
            }
        }
    }

    /**
     * Stops prefetching
     */
    override fun stop() {
        // Set before stopping the manager, so responses delivered while the manager shuts down are
        // already dropped.
        hasBeenStopped.set(true)
        prefetchManager.stop(true)
    }

    companion object {
        const val PREFETCH_CACHE_EXPIRY_MS = 300_000L // 5minutes
        const val PREFETCH_CACHE_DURATION_MS = 60_000L // 1minute
        const val PRE_BOOKMARK_PADDING_MS = 10_000L // 10seconds
    }
}
