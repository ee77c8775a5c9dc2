package com.sky.core.player.addon.common.ads

/**
 * Data class that represents a creative object.
 */
data class Creative(
    var id: String? = null,
    var creativeId: String? = null,
    var duration: String? = null,
    var trackingList: MutableList<Tracking> = mutableListOf(),
    var clickThrough: ClickThrough? = null,
    val clickTrackingList: MutableList<ClickTracking> = mutableListOf(),

    val mediaFileList: MutableList<MediaFile> = mutableListOf(),
    val companionAds: MutableList<CompanionAd> = mutableListOf(),
    var skipOffset: String? = null
)
