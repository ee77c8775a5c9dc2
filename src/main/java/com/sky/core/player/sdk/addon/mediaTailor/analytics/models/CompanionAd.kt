/*
 * Models a serializable companion ad and its layout attributes, and derives a tracker event for
 * overlay slots. The resource fields and Attributes are decoded as given, while resourceInfo is
 * computed whenever an instance is built and is never serialized.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import com.sky.core.player.addon.common.ads.TrackerEvent
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * For example, adSlotId "bl_overlay" with only htmlResource "x" and no id gives TrackerEvent("",
 * "x"). Any other slot, or no resource, gives null.
 */
@Serializable
data class CompanionAd(val sequence: String? = null, val attributes: Attributes,
                       val staticResource: String? = null, val iFrameResource: String? = null, val htmlResource: String? = null, val adParameters: String? = null,
                       val altText: String? = null, val companionClickThrough: String? = null, val companionClickTracking: String? = null) {

    // Only overlay companions yield an event, built from the first available resource.
    @Transient
    val resourceInfo: TrackerEvent? = if (attributes.adSlotId == "bl_overlay") {
        (staticResource ?: iFrameResource ?: htmlResource)?.let { TrackerEvent(attributes.id ?: "", it) }
    } else null

    /**
     * Width and height have no defaults, so decoding fails when either is absent. Every other
     * attribute falls back to null.
     */
    @Serializable
    data class Attributes(val width: String, val height: String,
                          val id: String? = null, val assetWidth: String? = null, val assetHeight: String? = null, val expandedWidth: String? = null, val expandedHeight: String? = null,
                          val apiFramework: String? = null, val adSlotId: String? = null, val pxratio: String? = null, val renderingMode: String? = null)
}
