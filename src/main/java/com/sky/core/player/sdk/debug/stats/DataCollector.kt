package com.sky.core.player.sdk.debug.stats

import com.sky.core.player.sdk.debug.VideoDebugEventListener

/**
 * General data collector
 * Different implementation of Data collector will be responsible for gathering Different statistic about
 * related to Video playback and streaming.
 */
interface DataCollector<T : Data> : VideoDebugEventListener {

    /**
     * Every collector counts as supported unless it overrides this.
     */
    fun isSupported(): Boolean = true

    /**
     * The result may be null.
     */
    suspend fun collect(): T?

    fun tag(): String

}
