package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import ij.AdTrackingEvent

/**
 * Handles the event when an ad is skipped.
 * This method:
 * 1. Retrieves the VAST ad data for the skipped ad
 * 2. Triggers an advert skipped tracking event through the Freewheel interactor
 * 3. Invalidates all ad events for this ad once the tracking event has completed
 *
 * @param adData The ad data containing information about the skipped ad
 * @param adBreak The ad break containing the skipped ad
 */
internal suspend fun FreewheelAddon.dispatchAdSkipped(adData: AdData, adBreak: AdBreakData) {
    // Without VAST ad data this function does nothing: the skip is not reported and the ad's
    // events are not invalidated.
    val vastAdData = getVastAd(adData, adBreak)
    if (vastAdData != null) {
        freewheelInteractor.triggerAdTrackingEvent(
            vastAdData,
            AdTrackingEvent.ADVERT_SKIPPED,
            impressionTimeout
        )
        // This runs only after the suspending trigger call returns, so the skip event is sent
        // before this ad's events are invalidated.
        invalidateAllAdEvents(vastAdData)
    }
}
