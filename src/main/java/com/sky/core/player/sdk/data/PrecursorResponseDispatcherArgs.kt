/*
 * Holds a required coroutine scope and a prefetch event listener that may be null.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.prefetch.PrefetchEventListener
import kotlinx.coroutines.CoroutineScope

data class PrecursorResponseDispatcherArgs(
    val asyncCoroutineScope: CoroutineScope,
    val prefetchEventListener: PrefetchEventListener?
)
