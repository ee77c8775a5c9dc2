/*
 * Holds one channel's guide entry: its logo URLs and sizes, the now-and-next and schedule URLs,
 * and its current and next listings.
 */
package com.selnelix.domain.tvguide.model

/**
 * Every field has a default, so TvGuideChannelData() is valid, and only playingNow and playingNext
 * can be reassigned.
 */
data class TvGuideChannelData(
    val channelName: String = "",
    val channelImageUrl: String = "",
    val channelImageUrlAlt: String = "",
    val channelLogoHeightPercentage: Double = 0.0,
    val channelLogoPDPHeightPercentage: Double = 0.0,
    val nowAndNextUrl: String = "",
    val scheduleUrl: String = "",
    val serviceKey: String = "",
    val classification: String = "",
    val renderHint: String = "",
    val promo: Boolean = false,
    var playingNow: TvGuideListingData? = null,
    var playingNext: TvGuideListingData? = null
)
