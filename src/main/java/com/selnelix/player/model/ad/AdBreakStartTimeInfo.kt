/*
 * Groups an ad break's start time, optional total duration and ad markers.
 */
package com.selnelix.player.model.ad

data class AdBreakStartTimeInfo(
    val totalDuration: Long?,
    val adBreakStartTime: Long,
    val listOfAds: List<AdMarkerPosition>
)
