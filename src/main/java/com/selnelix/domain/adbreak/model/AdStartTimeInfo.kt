/*
 * A null totalDuration makes the use case return Ignore instead of Start.
 */
package com.selnelix.domain.adbreak.model

data class AdStartTimeInfo(val totalDuration: Long?, val adBreakStartTime: Long, val listOfAds: List<AdMarker>)
