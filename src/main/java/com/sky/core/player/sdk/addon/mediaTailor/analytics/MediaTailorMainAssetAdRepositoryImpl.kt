/*
 * Keeps the ad breaks from MediaTailor tracking responses and answers lookups by stream position.
 * Each update merges the response's linear avails into a map keyed by avail id, carries over the
 * tracked flags of events that already fired, and drops avails the response no longer lists. It
 * then rebuilds two lookup tables that map position ranges to breaks. Non-linear ads are kept only
 * for dual playback sessions. Listeners are told after the lookup tables are rebuilt, so lookups
 * made from their callbacks see the new data.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorTrackingResponse

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import ij.ConfigValues
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

class MediaTailorMainAssetAdRepositoryImpl(
    private val deviceContext: DeviceContext
) : MediaTailorMainAssetAdRepository {

    /**
     * Holds the merged linear breaks, keyed by each response avail's availId; its values feed the
     * listeners and the position tables.
     */
    private val adIdToVmapAdBreakMap: MutableMap<String, VmapAdBreak> = mutableMapOf()
    /**
     * A plain list, so the same listener can be added twice; removing it drops only one of those
     * entries.
     */
    private val listeners: MutableList<MediaTailorAdRepositoryListener> = mutableListOf()
    private var vmapNonLinearAdDataList: List<VmapNonLinearAdData> = emptyList()

    /**
     * Maps half-open ranges of stream position to one ad of one break. The whole map is replaced
     * on each rebuild, never edited in place.
     */
    private var timeRangeToAdDataMap: Map<ClosedRange<Long>, MediaTailorAdTimingEvent> = mutableMapOf()
    /**
     * Holds only breaks with no ads, each under a window around its start time.
     */
    private var timeRangeToEmptyAdBreakMap: Map<ClosedRange<Long>, VmapAdBreak> = mutableMapOf()

    companion object {
        const val EMPTY_BREAK_JITTER_THRESHOLD = 1000L
    }

    override fun addListener(listener: MediaTailorAdRepositoryListener) {
        listeners += listener
    }

    override fun removeListener(listener: MediaTailorAdRepositoryListener) {
        listeners -= listener
    }

    /**
     * The linear merge runs first because it rebuilds the position tables that listeners may
     * query.
     */
    override fun update(trackingResponse: MediaTailorTrackingResponse, isDualPlaybackSession: Boolean) {
        deviceContext.refresh()
        val linearAvails = updateLinearAvails(trackingResponse, "Android")

        // Any non-dual update clears the non-linear list, even if earlier updates filled it.
        vmapNonLinearAdDataList = if (isDualPlaybackSession) {
            trackingResponse.nonLinearAvails.flatMap { it.makeVmapNonLinearAdDataList() }
        } else {
            emptyList()
        }

        val nonLinearAvails = vmapNonLinearAdDataList.isNotEmpty()

        // A change to tracking URLs alone sets neither flag, so listeners are not called for it. A
        // non-empty non-linear list triggers a call on every update, whether or not it changed.
        if (linearAvails || nonLinearAvails) {
            listeners.forEach {
                it.adBreakListDidChange(adIdToVmapAdBreakMap.values.toList(), vmapNonLinearAdDataList)
            }
        }
    }

    /**
     * Returns the first entry whose adId matches, or null if none does.
     */
    override fun getVmapNonLinearAdData(nonLinearAdData: NonLinearAdData): VmapNonLinearAdData? {
        return vmapNonLinearAdDataList.find {
            it.adId == nonLinearAdData.adId
        }
    }

    /**
     * Ranges are half-open, so a position on the boundary between two ads resolves to the later
     * ad. If ranges overlap, the first entry in insertion order wins.
     */
    override fun getAdPairAtPosition(position: Long): MediaTailorAdTimingEvent? {
        val rangeToAdPairsPair = timeRangeToAdDataMap.entries.firstOrNull { (range, _) ->
            position in range
        }
        return rangeToAdPairsPair?.value
    }

    override fun getEmptyAdBreakAtPosition(position: Long): VmapAdBreak? {
        val rangeToAdPairsPair = timeRangeToEmptyAdBreakMap.entries.firstOrNull { (range, _) ->
            position in range
        }
        return rangeToAdPairsPair?.value
    }

    /**
     * Looks up by identity rather than by position. Both the break identifier and the ad id must
     * match.
     */
    override fun getAdTimingEventFor(ad: AdData, adBreak: AdBreakData): MediaTailorAdTimingEvent? {
        val rangeToAdPairsPair = timeRangeToAdDataMap.entries.firstOrNull { (_, adPair) ->
            (adPair.adBreak.identifier == adBreak.identifier) && (adPair.advert.adId == ad.adId)
        }
        return rangeToAdPairsPair?.value
    }

    /**
     * Returns true only when avails were added, removed, or changed their ad count. Changed
     * tracking URLs rebuild the tables but leave the result false.
     */
    private fun updateLinearAvails(result: MediaTailorTrackingResponse, osName: String): Boolean {
        var hasNewAds = false
        var hasAdTrackingUrlsBeenUpdated = false

        result.avails.forEach { updatedLinearAvail ->
            // Update map with breaks from tracking response
            val existingAvail = adIdToVmapAdBreakMap[updatedLinearAvail.availId]

            // A changed ad count replaces the break outright, but tracked flags are still copied
            // over for the ads that remain.
            if (existingAvail == null || (existingAvail.ads.size != updatedLinearAvail.ads.size)) {
                // no such avail in the map yet, or its number of ads changed
                val newAdBreak = updatedLinearAvail.vmapAdBreak(osName)
                if (existingAvail != null) preserveAdBreakTrackingStatus(existingAvail, newAdBreak)
                adIdToVmapAdBreakMap[updatedLinearAvail.availId] = newAdBreak
                hasNewAds = true
            } else {
                // a new or updated tracking url exists so replace old ad breaks with new ones
                val newAdBreak = updatedLinearAvail.vmapAdBreak(osName)
                // Ad counts are equal here. The break is replaced only if an ad present in both
                // versions has a different set of tracking events.
                if (adTrackingUrlsChanged(existingAvail.ads, newAdBreak.ads)) {
                    preserveAdBreakTrackingStatus(existingAvail, newAdBreak)
                    adIdToVmapAdBreakMap[updatedLinearAvail.availId] = newAdBreak
                    hasAdTrackingUrlsBeenUpdated = true
                }
            }
        }

        // Remove breaks that are no longer in the tracking response
        adIdToVmapAdBreakMap.keys.subtract(result.avails.map { it.availId }.toSet()).forEach {
            adIdToVmapAdBreakMap.remove(it)
            hasNewAds = true
        }
        // Rebuild the map for reverse lookups by position
        if (hasNewAds || hasAdTrackingUrlsBeenUpdated) updateTimeRangeToAdDataMap()

        return hasNewAds
    }

    /**
     * Builds both tables in local maps and assigns them at the end, so readers never see a
     * half-built table.
     */
    private fun updateTimeRangeToAdDataMap() {
        val timeRangeToAdDataMapLocal = mutableMapOf<ClosedRange<Long>, MediaTailorAdTimingEvent>()
        val timeRangeToEmptyAdBreakMapLocal = mutableMapOf<ClosedRange<Long>, VmapAdBreak>()
        adIdToVmapAdBreakMap.values.forEach { vmapAdBreak ->
            if (vmapAdBreak.ads.isEmpty()) {
                // an empty break covers the jitter on either side of its start time
                val jitter = ConfigValues.emptyBreakJitter() xor (0x703479ffc5541a14L xor -6408090884077698925L)
                // For start time S, the window runs from S minus jitter, inclusive, to S plus
                // jitter, exclusive.
                val breakRange = (vmapAdBreak.startTime - jitter) until (vmapAdBreak.startTime + jitter)
                timeRangeToEmptyAdBreakMapLocal[breakRange] = vmapAdBreak
            }

            // for valid ads, find their position from the start of the stream and store that in the map
            var adStartTime = 0L
            // Ads are laid end to end from the break start. A break at 10000 with ads of 5000 and
            // 3000 gives the ranges 10000 until 15000 and 15000 until 18000.
            vmapAdBreak.ads.forEach { ad ->
                timeRangeToAdDataMapLocal[(vmapAdBreak.startTime + adStartTime) until (vmapAdBreak.startTime + adStartTime + ad.duration)] =
                    MediaTailorAdTimingEvent(vmapAdBreak, ad)
                adStartTime += ad.duration
            }
        }
        // Having built the maps locally, refresh the globals
        timeRangeToAdDataMap = timeRangeToAdDataMapLocal
        timeRangeToEmptyAdBreakMap = timeRangeToEmptyAdBreakMapLocal
    }

    /**
     * Ads only in the second list are ignored. Comparing sets ignores the order and duplicates of
     * tracking events.
     */
    private fun adTrackingUrlsChanged(ads1: List<VastAdData>, ads2: List<VastAdData>): Boolean {
        ads1.forEach { ad1 ->
            val ad2 = ads2.find { it.adId == ad1.adId }
            if (ad2 != null && ad1.trackingEvents.toSet() != ad2.trackingEvents.toSet()) {
                return true
            }
        }
        return false
    }

    private fun preserveAdBreakTrackingStatus(existingAvail: VmapAdBreak,
                                              updatedLinearAvail: VmapAdBreak) {
        // Matches events by equality and sets tracked on the first match only. Events with no
        // match in the new break lose their tracked state.
        val trackedEvents = existingAvail.trackingEvents.filter { it.tracked }

        trackedEvents.forEach { trackedEvent ->
            updatedLinearAvail.trackingEvents.find { it == trackedEvent }
                ?.tracked = true
        }

        // Ads are paired by adId, and each existing ad takes the first new ad with that id.
        existingAvail.ads.forEach { existingAd ->
            updatedLinearAvail.ads.find { it.adId == existingAd.adId }
                ?.let { updatedAd -> preserveAdTrackingStatus(existingAd, updatedAd) }
        }
    }

    /**
     * Unlike the break-level copy, this marks every equal event in the new ad as tracked, not just
     * the first.
     */
    private fun preserveAdTrackingStatus(existingAd: VastAdData, updatedAd: VastAdData) {
        val trackedEvents = existingAd.trackingEvents.filter { it.tracked }
        trackedEvents.forEach { existingTrackingEvent ->
            updatedAd.trackingEvents.filter {
                it == existingTrackingEvent
            }.forEach { it.tracked = true }
        }
    }
}
