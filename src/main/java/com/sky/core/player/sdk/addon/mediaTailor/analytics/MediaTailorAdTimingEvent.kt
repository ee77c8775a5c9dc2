/*
 * Pairs one advert with the ad break that holds it; the repository indexes these by time range.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak

data class MediaTailorAdTimingEvent(
    val adBreak: VmapAdBreak,
    val advert: VastAdData
)
