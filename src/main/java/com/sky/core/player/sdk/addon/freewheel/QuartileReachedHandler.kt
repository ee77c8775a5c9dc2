package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.QuartileEvent

/**
 * Handles a reached quartile: sends the quartile's tracking event for the VAST ad of the [AdData] in the [AdBreakData],
 * then invalidates the remaining events of that quartile. Does nothing when no VAST ad is known.
 */
internal class QuartileReachedHandler(private val addon: FreewheelAddon, private val adData: AdData, private val adBreak: AdBreakData, private val quartile: QuartileEvent) {
    /**
     * Sends the tracking event for this quartile, then invalidates the remaining events of that
     * quartile for the same VAST ad.
     */
    suspend fun run() {
        val vastAd = addon.getVastAd(adData, adBreak) ?: return
        addon.freewheelInteractor.triggerAdTrackingEvent(
            vastAd,
            addon.trackingTypeForQuartile(quartile),
            addon.impressionTimeout
        )
        addon.invalidateAllEventsOnQuartile(quartile, vastAd)
    }
}
