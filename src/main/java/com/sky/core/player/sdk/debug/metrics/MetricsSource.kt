package com.sky.core.player.sdk.debug.metrics

import com.sky.core.player.sdk.debug.DebugEventListener

/**
 * Every source is also a DebugEventListener, so it can receive player debug events.
 */
interface MetricsSource<T : MetricsData> : DebugEventListener {

    /**
     * The name of this source.
     */
    val sourceName: String

    /**
     * Gets a boolean indicating whether or not this source is supported.
     */
    fun isSupported(): Boolean = true

    /**
     * Requests that data be sampled.
     */
    suspend fun sample(): T?
}
