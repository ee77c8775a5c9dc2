/*
 * Ad session contract covering playhead updates, suspending URL resolution, heartbeats, stopping,
 * and the quartile events inherited from AdQuartileListener.
 */
package com.sky.core.player.sdk.addon.mediaTailor

import com.sky.core.player.addon.common.adbreak.AdQuartileListener

/**
 * Represents a MediaTailor session
 *
 */
interface MediaTailorSession : AdQuartileListener {

    fun updatePlayhead(positionMillis: Long)

    suspend fun resolveUrl(url: String): String

    fun sendHeartbeat()

    fun stop()
}
