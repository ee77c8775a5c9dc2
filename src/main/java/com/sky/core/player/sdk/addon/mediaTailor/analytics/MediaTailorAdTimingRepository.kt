/*
 * Contract for a store of ad-break timings filled from tracking responses. Adverts are looked up
 * by playhead position or by ad and break identity, and listeners hear of updates.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorTrackingResponse

interface MediaTailorAdTimingRepository {
    fun getEventAt(position: Long): MediaTailorAdTimingEvent?
    fun getEventFor(ad: AdData, adBreak: AdBreakData): MediaTailorAdTimingEvent?
    fun addListener(listener: MediaTailorAdTimingListener)
    fun updateFromTrackingResponse(trackingResponse: MediaTailorTrackingResponse, includeNonLinear: Boolean)
    fun removeListener(listener: MediaTailorAdTimingListener)
}
