/*
 * Closed set of prefetch outcomes: a ready item, a completed item, or a failure with its cause.
 */
package com.sky.core.player.sdk.prefetch

sealed class PrefetchResponse {
    data class PrefetchedItemReady(val prefetchedItem: PrefetchedItem) : PrefetchResponse()
    data class Completed(val prefetchedItem: PrefetchedItem) : PrefetchResponse()
    data class Failed(val exception: Throwable) : PrefetchResponse()
}
