package com.sky.core.player.sdk.addon.freewheel

import ij.AdTrackingEvent
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

/**
 * Handles the event when a non-linear ad is shown to the viewer.
 * This method:
 * 1. Retrieves the VMAP non-linear ad data
 * 2. Triggers an impression tracking event through the Freewheel interactor
 *
 * @param nonLinearAdData The non-linear ad data containing information about the shown ad
 */
internal suspend fun FreewheelAddon.dispatchNonLinearAdShown(nonLinearAdData: NonLinearAdData) {
    val vmapNonLinearAdData = getVmapNonLinearAdData(nonLinearAdData)
    // Without VMAP data the impression is skipped silently.
    if (vmapNonLinearAdData != null) {
        // Shown, not started, carries the impression; the started and ended paths send BREAK_START
        // and BREAK_END instead.
        freewheelInteractor.triggerNonLinearAdTrackingEvent(
            vmapNonLinearAdData,
            AdTrackingEvent.ADVERT_IMPRESSION,
            impressionTimeout
        )
    }
}
