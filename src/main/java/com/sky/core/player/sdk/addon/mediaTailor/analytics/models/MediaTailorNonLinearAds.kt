/*
 * Turns one deserialized group of MediaTailor non-linear ads into a single VmapNonLinearAdData.
 * The first ad supplies the id, title and system for the whole group, each ad with a static
 * resource adds a creative, and the beacons of all tracking events are pooled.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdCreative
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData
import kotlinx.serialization.Serializable

@Serializable
data class MediaTailorNonLinearAds(
    val nonLinearAdList: List<MediaTailorNonLinearAd>,
    val trackingEvents: List<TrackingEvent>
) {
    /**
     * Returns null when the ad has no static resource, so toAvail drops that ad from the
     * creatives.
     */
    private fun MediaTailorNonLinearAd.toCreative(): VmapNonLinearAdCreative? {
        val creativeUrl = this.staticResource ?: return null

        return VmapNonLinearAdCreative(
            url = creativeUrl,
            type = this.staticResourceCreativeType,
            width = this.width,
            height = this.height,
            clickUrl = this.clickTracking
        )
    }

    fun toAvail(): VmapNonLinearAdData? {
        // An empty ad list gives null.
        return nonLinearAdList.firstOrNull()?.let { firstAd ->
            val adId = firstAd.adId
            val adTitle = firstAd.adTitle
            val adSystem = firstAd.adSystem
            // Beacons from all tracking events are flattened, in order, into one list for the
            // whole avail rather than per creative.
            val beacons = trackingEvents.flatMap { it.beacons }.toMutableList()
            val nonLinearCreatives = mutableListOf<VmapNonLinearAdCreative>()

            // Convert all non-linear ads to VmapNonLinearAdCreative objects
            nonLinearAdList.forEach { ad ->
                ad.toCreative()?.let { creative ->
                    nonLinearCreatives.add(creative)
                }
            }

            // The creatives list may be empty when no ad has a static resource, and the data is
            // still returned.
            VmapNonLinearAdData(
                adId = adId,
                system = adSystem,
                name = adTitle,
                trackingEvents = beacons,
                creatives = nonLinearCreatives,
            )
        }
    }
}
