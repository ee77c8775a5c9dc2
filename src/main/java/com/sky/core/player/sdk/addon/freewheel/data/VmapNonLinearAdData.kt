/*
 * Collects a non-linear ad's ids, tracking events and creatives, then builds a NonLinearAdData
 * with one variant per creative, in list order.
 */
package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import ads.TrackingEvent

data class VmapNonLinearAdData(
    var adId: String? = null,
    var name: String? = null,
    var system: String? = null,
    val trackingEvents: MutableList<TrackingEvent> = mutableListOf(),
    val creatives: MutableList<VmapNonLinearAdCreative> = mutableListOf()
) {
    /**
     * The output id comes from name; system and trackingEvents are not carried over, and the ad
     * always starts Unwatched.
     */
    fun toNonLinearAdData(): NonLinearAdData {
        val variants = creatives.map { it.toNonLinearAdVariant() }
        return NonLinearAdData(
            id = name,
            adId = adId,
            variants = variants,
            adState = AdStatus.Unwatched
        )
    }
}
