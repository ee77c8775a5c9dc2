/*
 * Collects one VMAP non-linear ad's id, name, system, tracking events and creatives, and converts
 * it into the player's NonLinearAdData.
 */
package com.sky.core.player.sdk.addon.freewheel.vast

import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.ads.Tracking

data class VmapNonLinearAdData(
    var adId: String? = null,
    var name: String? = null,
    var system: String? = null,
    val trackingEvents: MutableList<Tracking> = mutableListOf(),
    val creatives: MutableList<VmapNonLinearAdCreative> = mutableListOf()
) {
    /**
     * Every conversion starts the ad as Unwatched and converts creatives in order through
     * toCreative; system and trackingEvents are not carried into the result.
     */
    fun toAdData(): NonLinearAdData = NonLinearAdData(
        name,
        adId,
        creatives.map { it.toCreative() },
        AdStatus.Unwatched
    )

    override fun toString(): String {
        return "VmapNonLinearAdData(adId=$adId, name=$name, system=$system, trackingEvents=$trackingEvents, creatives=$creatives)"
    }
}
