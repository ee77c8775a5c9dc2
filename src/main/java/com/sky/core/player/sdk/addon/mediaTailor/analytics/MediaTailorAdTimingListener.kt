/*
 * Receives every cached ad break, plus any non-linear ads, after a tracking update.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData

interface MediaTailorAdTimingListener {
    fun onAdsUpdated(
        adBreaks: List<VmapAdBreak>,
        nonLinearAds: List<VmapNonLinearAdData>
    )
}
