package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.addon.common.adbreak.AdQuartileListener

/**
 * Ad tracking with MediaTailor requires two phases;
 * 1. Ad timings. Used for providing current and upcoming adbreak/ad data.
 * 2. Ad quartile events.
 */
interface MediaTailorTracker : AdQuartileListener {
    suspend fun awaitStart()
    fun start()

    fun stop()
    fun updatePlayhead(position: Long)
    /**
     * These tracking listeners are separate from the repository's ad timing listeners.
     */
    fun addListener(listener: MediaTailorTrackingListener)
    fun removeListener(listener: MediaTailorTrackingListener)
}
