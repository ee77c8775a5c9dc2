/*
 * Caches ad breaks from tracking responses by avail id and derives from them an index that maps
 * absolute time ranges to break-and-advert pairs. updateFromTrackingResponse merges a response
 * through applyResponse, which rebuilds the index only when the cache changed. It then tells
 * listeners about the cached breaks and any non-linear ads. Both lookups scan that index, so they
 * see only the latest rebuild.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorTrackingResponse

internal class MediaTailorAdTimingRepositoryImpl : MediaTailorAdTimingRepository {
    /**
     * Cache of breaks by avail id; it feeds rebuildIndex and the list handed to listeners.
     */
    private val adBreaksById: MutableMap<String, VmapAdBreak> = mutableMapOf()
    private val listeners: MutableList<MediaTailorAdTimingListener> = mutableListOf()
    /**
     * Replaced whole by rebuildIndex; it stays empty until a response first changes the cache.
     */
    private var eventsByRange: Map<ClosedRange<Long>, MediaTailorAdTimingEvent> = emptyMap()

    private fun rebuildIndex() {
        eventsByRange = adBreaksById.values.fold(mutableMapOf()) { acc, vmapAdBreak ->
            var currentTime = 0L
            vmapAdBreak.ads.forEach {
                // Ads in a break play back to back: a break at 1000 with ads of 300 and 200 yields
                // 1000..1300 and 1300..1500.
                val relativeStartTime = vmapAdBreak.startTime + currentTime
                acc[relativeStartTime..(relativeStartTime + it.duration)] =
                    MediaTailorAdTimingEvent(vmapAdBreak, it)
                currentTime += it.duration
            }
            acc
        }
    }

    /**
     * Returns whether or not changes were applied.
     * Note: A cached ad break is only replaced when its number of ads differs from the one in the response.
     */
    private fun applyResponse(response: MediaTailorTrackingResponse): Boolean {
        var hasChanges = false
        // Adds unseen avail ids and replaces breaks whose ad count differs. The pass below then
        // drops ids missing from this response.
        response.avails.forEach { mediaTailorAvail ->
            when (val currentEntry = adBreaksById[mediaTailorAvail.availId]) {
                null -> {
                    hasChanges = true
                    adBreaksById[mediaTailorAvail.availId] = mediaTailorAvail.avail
                }

                else -> {
                    if (currentEntry.ads.size != mediaTailorAvail.ads.size) {
                        hasChanges = true
                        adBreaksById[mediaTailorAvail.availId] = mediaTailorAvail.avail
                    }
                }
            }
        }

        // Remove stale cached entries
        adBreaksById.keys.toList().filter { id ->
            response.avails.any { it.availId == id } == false
        }.forEach { id ->
            adBreaksById.remove(id)
            hasChanges = true
        }

        if (hasChanges) {
            rebuildIndex()
        }
        return hasChanges
    }

    override fun getEventAt(position: Long): MediaTailorAdTimingEvent? {
        // Ranges are closed, so a shared boundary such as 1300 matches both ads. The map keeps
        // insertion order, so the earlier ad wins.
        return eventsByRange.entries.firstOrNull { it.key.contains(position) }?.value
    }

    override fun getEventFor(ad: AdData, adBreak: AdBreakData): MediaTailorAdTimingEvent? {
        return eventsByRange.entries.firstOrNull {
            it.value.adBreak.identifier == adBreak.identifier && it.value.advert.adId == ad.identifier
        }?.value
    }

    override fun addListener(listener: MediaTailorAdTimingListener) {
        listeners.add(listener)
    }

    override fun updateFromTrackingResponse(
        trackingResponse: MediaTailorTrackingResponse,
        includeNonLinear: Boolean
    ) {
        val updated = applyResponse(trackingResponse)
        val nonLinearAds =
            if (includeNonLinear) trackingResponse.nonLinearAvails.flatMap { it.toAvails() } else emptyList()
        // A response with non-linear ads notifies listeners even when the breaks are unchanged.
        if (updated || nonLinearAds.isNotEmpty()) listeners.forEach {
            it.onAdsUpdated(adBreaksById.values.toList(), nonLinearAds)
        }
    }

    override fun removeListener(listener: MediaTailorAdTimingListener) {
        listeners.remove(listener)
    }
}
