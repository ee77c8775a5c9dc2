package com.sky.core.player.sdk.shared

import ads.AdBreak2
import ads.AdData

/**
 * Playback positions in milliseconds within one advert and its ad break.
 */
data class StitchedAdvert(
    val adPlaybackTimeMS: Long, // The time in the advert
    val adBreakPlaybackTimeMS: Long,
    val ad: AdData,
    val adBreak: AdBreak2
)
