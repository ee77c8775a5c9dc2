/*
 * Adds two helpers on ad breaks: a playback position derived from an ad's place in its break, and
 * a check for stitched start times.
 */
package com.sky.core.player.addon.common.adbreak

import com.sky.core.player.addon.common.collections.sumBy

fun AdBreakData.getAdBreakPlaybackTimeMS(
    basePositionMs: Long,
    adData: AdData,
): Long? {
    // Null when the ad is not in this break; if it appears more than once, the first match is
    // used.
    val index = ads.indexOf(adData)
    if (index < 0) {
        return null
    }
    // Sums the ad and every ad after it: durations 10000, 15000, 5000 with the second ad give the
    // base plus 20000.
    val remainingAdDuration: Long =
        ads.drop(index).sumBy {
            it.duration
        }
    return basePositionMs + remainingAdDuration
}

/**
 * True only when every break is an InStream Original, so stitchedStartTime returns startTime for
 * each; an empty list also gives true.
 */
val List<AdBreakData>.hasStitchedStartTime: Boolean
    get() = all { it is AdBreakData.Original && it.streamType == AdPlacement.InStream }
