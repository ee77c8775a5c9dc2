/*
 * Sends a BREAK_END tracking event, with impressionTimeout, for the break that getVmapAdBreak
 * returns for adBreak; a null lookup sends nothing.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.adbreak.AdBreakData
import ij.TrackingEvent

internal suspend fun FreewheelAddon.onAdBreakEnded(adBreak: AdBreakData): Unit {
    getVmapAdBreak(adBreak)?.let { vmapAdBreak ->
        freewheelInteractor.triggerAdBreakTrackingEvent(
            adBreak = vmapAdBreak,
            event = TrackingEvent.BREAK_END,
            impressionTimeout = impressionTimeout,
        )
    }
}
