package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import ij.AdTrackingEvent

/**
 * Handles the event when an ad starts playing.
 * This method:
 * 1. Retrieves the VAST ad data for the current ad
 * 2. Triggers an impression tracking event through the Freewheel interactor
 *
 * @param adData The ad data containing information about the started ad
 * @param adBreak The ad break containing the current ad
 */
internal suspend fun FreewheelAddon.dispatchAdStarted(adData: AdData, adBreak: AdBreakData) {
    val vastAdData = getVastAd(adData, adBreak)
    // If no VAST ad data is found, the impression is silently dropped.
    if (vastAdData != null) {
        // Uses the same impressionTimeout as the skipped event; this call suspends until the
        // interactor returns.
        freewheelInteractor.triggerAdTrackingEvent(
            vastAdData,
            AdTrackingEvent.ADVERT_IMPRESSION,
            impressionTimeout
        )
    }
}
