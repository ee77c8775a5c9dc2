package com.sky.core.player.sdk.addon.freewheel

import ij.AdTrackingEvent
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

/**
 * Handles the event when a non-linear ad ends.
 * This method:
 * 1. Retrieves the VMAP non-linear ad data
 * 2. Triggers a break end tracking event through the Freewheel interactor
 *
 * @param nonLinearAdData The non-linear ad data containing information about the ended ad
 */
internal suspend fun FreewheelAddon.dispatchNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
    val vmapNonLinearAdData = getVmapNonLinearAdData(nonLinearAdData)
    // With no VMAP data the break end goes unreported, and no error is raised.
    if (vmapNonLinearAdData != null) {
        // The non-linear end is reported as BREAK_END rather than an advert-level event, reusing
        // impressionTimeout.
        freewheelInteractor.triggerNonLinearAdTrackingEvent(
            vmapNonLinearAdData,
            AdTrackingEvent.BREAK_END,
            impressionTimeout
        )
    }
}
