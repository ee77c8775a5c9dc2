/*
 * Keeps the most recent non-empty list of live preroll VMAP breaks and pushes each new list to the
 * registered listeners. The lookup methods map AdBreakData back to a stored VmapAdBreak by
 * identifier, and AdData to a VastAdData within that break by adId. They return null when nothing
 * matches.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import android.util.Log
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.logging.CvsdkLog

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

internal class MediaTailorLivePrerollAdRepositoryImpl : MediaTailorLivePrerollAdRepository {
    private val tag = MediaTailorLivePrerollAdRepositoryImpl::class.simpleName ?: "MediaTailorLivePrerollAdRepositoryImpl"
    /**
     * Called in registration order; addListener keeps out duplicates.
     */
    private val listeners = ArrayList<LivePrerollAdRepositoryListener>()
    private var livePrerollVmapAdBreaks = listOf<VmapAdBreak>()

    override fun onLivePrerollBreaks(livePreroll: List<VmapAdBreak>) {
        // An empty list is only logged, so the previously stored breaks stay in place and
        // listeners are not called.
        if (livePreroll.isNotEmpty()) {
            livePrerollVmapAdBreaks = livePreroll
            for (listener in listeners) {
                listener.onLivePrerollDataReceived(livePreroll)
            }
        } else {
            val log = CvsdkLog
            // The error line is written only when CvsdkLog is enabled.
            if (log.enabled) {
                log.delegate.println(Log.ERROR, tag, null, "onLivePrerollBreaks passed empty list of VmapAdBreaks!")
            }
        }
    }

    override fun addListener(listener: LivePrerollAdRepositoryListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: LivePrerollAdRepositoryListener) {
        listeners.remove(listener)
    }

    override fun getVmapAdBreak(adBreak: AdBreakData): VmapAdBreak? =
        livePrerollVmapAdBreaks.firstOrNull { it.identifier == adBreak.identifier }

    override fun getVastAd(adData: AdData, adBreak: AdBreakData): VastAdData? =
        obtainLivePrerollAdPair(adData, adBreak)?.second

    override fun obtainLivePrerollAdPair(ad: AdData, adBreak: AdBreakData): Pair<VmapAdBreak, VastAdData>? {
        // Returns null if either the break or the ad inside it is missing; with duplicate
        // identifiers or adIds, the first match is used.
        val vmapAdBreak = livePrerollVmapAdBreaks.firstOrNull { it.identifier == adBreak.identifier } ?: return null
        val vastAd = vmapAdBreak.ads.firstOrNull { it.adId == ad.adId } ?: return null
        return Pair(vmapAdBreak, vastAd)
    }

    override fun getAdTimingEventFor(ad: AdData, adBreak: AdBreakData): MediaTailorAdTimingEvent? =
        obtainLivePrerollAdPair(ad, adBreak)?.let { MediaTailorAdTimingEvent(it.first, it.second) }

    override fun isLastAdBreak(adBreak: AdBreakData): Boolean {
        // Needs a non-empty list to have been stored first, because last() throws on the initial
        // empty list.
        return livePrerollVmapAdBreaks.last().identifier == adBreak.identifier
    }
}
