package com.sky.core.player.sdk.addon.freewheel

import ij.AdTrackingEvent
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

/**
 * Handles the event when a non-linear ad starts playing.
 *
 * This method:
 * 1. Retrieves the VMAP non-linear ad data
 * 2. Triggers a break start tracking event through the Freewheel interactor
 *
 * @param nonLinearAdData The non-linear ad data containing information about the started ad
 */
internal suspend fun FreewheelAddon.dispatchNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
    val vmapNonLinearAdData = getVmapNonLinearAdData(nonLinearAdData)
    // Without VMAP data no break start is sent.
    if (vmapNonLinearAdData != null) {
        // Start sends BREAK_START, not an impression; the impression is left to
        // dispatchNonLinearAdShown.
        freewheelInteractor.triggerNonLinearAdTrackingEvent(
            vmapNonLinearAdData,
            AdTrackingEvent.BREAK_START,
            impressionTimeout,
        )
    }
}
