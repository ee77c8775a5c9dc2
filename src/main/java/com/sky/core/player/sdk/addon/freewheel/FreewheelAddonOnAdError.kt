/*
 * Reports ADVERT_ERROR for the ad that getVastAd returns, then calls invalidateAllAdEvents on it;
 * without that ad it reports the error for the break from getVmapAdBreak instead, and with
 * neither, nothing is sent.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import ij.TrackingEvent

internal suspend fun FreewheelAddon.onAdError(adData: AdData, adBreak: AdBreakData): Unit {
    getVastAd(adData, adBreak)
        ?.let { vastAdData ->
            freewheelInteractor.triggerAdTrackingEvent(
                adData = vastAdData,
                event = TrackingEvent.ADVERT_ERROR,
                impressionTimeout = impressionTimeout,
            )

            invalidateAllAdEvents(adData = vastAdData)
        }
        ?: run {
            // Here adBreak is the looked-up break, shadowing the parameter.
            getVmapAdBreak(adBreak)?.let { adBreak ->
                freewheelInteractor.triggerAdBreakTrackingEvent(
                    adBreak = adBreak,
                    event = TrackingEvent.ADVERT_ERROR,
                    impressionTimeout = impressionTimeout,
                )
            }
        }
}
