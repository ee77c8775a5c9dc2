/*
 * Holds a position within a stitched advert, pairing the ad and its ad break with two millisecond
 * playback times.
 */
package com.sky.core.player.sdk.shared

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

data class StitchedAdvert(
    val adPlaybackTimeMS: Long, // The time in the advert
    val adBreakPlaybackTimeMS: Long,
    val ad: AdData,
    val adBreak: AdBreakData
)
