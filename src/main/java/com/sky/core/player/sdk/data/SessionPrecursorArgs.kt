/*
 * Groups a session's item, options, metadata, optional prefetch listener and coroutine scope into
 * one value.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.prefetch.PrefetchEventListener
import kotlinx.coroutines.CoroutineScope

/**
 * As a data class, equality and copy() cover all five fields; the prefetch listener may be null.
 */
internal data class SessionPrecursorArgs(
    val sessionItem: SessionItem,
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata,
    val prefetchEventListener: PrefetchEventListener?,
    val asyncCoroutineScope: CoroutineScope,
)
