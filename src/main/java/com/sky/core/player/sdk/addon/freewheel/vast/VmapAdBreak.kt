/*
 * Represents one VMAP ad break as a mutable builder: merge folds a raw VMAP break's id, start
 * time, tracking and position into it, and toAdBreak turns it into an AdBreakData.Original. merge
 * adds the ads' durations to totalDuration, so ads must be set before merge, and a second merge
 * counts them again.
 */
package com.sky.core.player.sdk.addon.freewheel.vast

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakMode
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdServer
import com.sky.core.player.addon.common.ads.Tracking
import com.sky.core.player.addon.common.ads.VmapRawAdBreak
import com.sky.core.player.addon.common.util.decrement

data class VmapAdBreak(
    var identifier: String = "",
    val trackingEvents: MutableList<Tracking> = mutableListOf(),
    var ads: List<VastAdData> = emptyList(),
    var totalDuration: Long = 0,
    var positionWithinStream: AdPosition? = null,
    var startTime: Long = 0
) {
    // Drop ads with zero duration; for CSAI also drop ads without a stream URL
    private fun filterAds(ads: List<VastAdData>, adOrigin: AdOrigin): List<VastAdData> = when (adOrigin.type) {
        AdIntegration.CSAI -> ads.filter { it.streamUrl != null && it.duration > 0 }
        else -> ads.filter { it.duration > 0 }
    }

    /**
     * The default origin is CSAI from Freewheel, so with no argument, ads lacking a stream URL are
     * dropped.
     */
    fun toAdBreak(
        origin: AdOrigin = AdOrigin(
            type = AdIntegration.CSAI,
            source = AdServer.Freewheel
        )
    ): AdBreakData.Original {
        // totalDuration is passed unchanged, so it can still include ads removed by this filter.
        val filteredAds = filterAds(ads, origin)
        return AdBreakData.Original(
            identifier,
            filteredAds.map { adData -> adData.toAdData() },
            totalDuration,
            positionWithinStream,
            AdBreakMode.Separate,
            AdPlacement.Separate,
            startTime,
            origin
        )
    }

    fun merge(vmapRawAdBreak: VmapRawAdBreak, totalAdBreaks: Int) {
        vmapRawAdBreak.breakId?.let { identifier = it }
        ads.forEach { totalDuration += it.duration }
        startTime = vmapRawAdBreak.getTimeOffsetMillis()
        // Tracking is appended and never cleared, so repeated merges keep earlier events.
        vmapRawAdBreak.trackingList.forEach {
            trackingEvents.add(it)
        }
        // A missing sourceId gives 0; otherwise its Int value goes through decrement, and a
        // non-numeric id throws NumberFormatException.
        val sequence = vmapRawAdBreak.sourceId?.let { decrement(it.toInt()) } ?: 0
        positionWithinStream = AdPosition(sequence, totalAdBreaks, vmapRawAdBreak.getAdPosition())
    }

    override fun toString(): String {
        return "VmapAdBreak(identifier=$identifier, trackingEvents=$trackingEvents, ads=$ads, totalDuration=$totalDuration, positionWithinStream=$positionWithinStream, startTime=$startTime)"
    }
}
