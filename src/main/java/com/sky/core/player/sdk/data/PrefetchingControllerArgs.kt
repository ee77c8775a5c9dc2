package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.prefetch.PrefetchEventListener
import kotlinx.coroutines.CoroutineScope

/**
 * Common arguments for the prefetching controller.
 *
 * @param sessionItem the [SessionItem] for the content to prefetch
 */
data class PrefetchingControllerArgs(
    val sessionItem: SessionItem,
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata,
    val asyncCoroutineScope: CoroutineScope? = null,
    val prefetchEventListener: PrefetchEventListener? = null
)
