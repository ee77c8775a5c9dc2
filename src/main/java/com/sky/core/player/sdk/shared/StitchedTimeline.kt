/*
 * Pairs the main content playback time in milliseconds with an optional stitched advert status,
 * which defaults to null.
 */
package com.sky.core.player.sdk.shared

data class StitchedTimeline(
    val mainContentPlaybackTimeMS: Long,
    val adStatus: StitchedAdvert? = null
)
