package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAddonCallbackDelegate
import com.sky.core.player.sdk.shared.StitchedUtils

import com.sky.core.player.addon.common.adbreak.AdBreakData
import ads.AdBreakListener
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdSource
import ads.AdvertData
import ads.SsaiAdBreak

import java.lang.ref.WeakReference

/**
 * Both delegates are weak references, so a null reference or a collected target silently drops the
 * notification.
 */
internal class MediaTailorAnalyticsSessionListenerImpl(
    private val addonNotificationDelegate: WeakReference<out AdBreakListener>?,
    private val addonCallbackDelegate: WeakReference<out MediaTailorAddonCallbackDelegate>?,
) : MediaTailorAnalyticsSessionListener {

    /**
     * Every break from the stitched session is tagged SSAI from MediaTailor. Live preroll uses its
     * own origin.
     */
    private val origin = AdOrigin(AdIntegration.SSAI, AdSource.MediaTailor)

    // cached normalized VOD AdBreaks
    private var normalizedAdBreaks: List<AdBreakData> = listOf()

    override fun onLivePrerollDataReceived(livePrerollAdBreaks: List<VmapAdBreak>) {
        val livePrerollAdBreakList = livePrerollAdBreaks.map {
            // Preroll breaks are tagged CSAI from VAM. They are neither normalised nor cached, so
            // break events never resolve to them.
            it.toAdvertData(origin = AdOrigin(AdIntegration.CSAI, AdSource.VAM))
        }
        addonNotificationDelegate?.get()?.onAdBreakDataReceived(
            AdBreakData(
                adBreaks = livePrerollAdBreakList,
                nonLinearAdData = listOf()
            )
        )
    }

    override fun adBreakListDidChange(vmapAdBreaks: List<VmapAdBreak>, vmapNonLinearAdData: List<VmapNonLinearAdData>) {
        val adBreaks = vmapAdBreaks.map { it.toAdvertData(origin = origin) }
        val nonLinearAdData = vmapNonLinearAdData.map { it.toNonLinearAdData() }
        // Each change replaces the whole cache. Later break events are looked up in this list.
        normalizedAdBreaks = StitchedUtils.normaliseSSAIAdBreaksToContentTime(adBreaks)
        addonNotificationDelegate?.get()?.onAdBreakDataReceived(
            AdBreakData(
                adBreaks = normalizedAdBreaks,
                nonLinearAdData = nonLinearAdData
            )
        )
    }

    override fun onAdvertTrackingFailed(error: Throwable) {
        addonCallbackDelegate?.get()?.onAdvertTrackingFailed(error)
    }

    override fun onAdvertBreakStart(adBreak: VmapAdBreak) {
        // Events carry the raw break, so it is swapped for its cached normalised counterpart.
        // Listeners then see the same timing as in the last reported list.
        val normalizedVmapAdBreak = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))
        addonNotificationDelegate?.get()?.onAdBreakStarted(normalizedVmapAdBreak)
    }

    override fun onAdvertStart(advert: VastAdData, adBreak: VmapAdBreak) {
        // receive the normalized adbreak
        val normalizedVmapAdBreak = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))
        addonNotificationDelegate?.get()?.onAdStarted(advert.toAdData(), normalizedVmapAdBreak)
    }

    override fun onAdvertEnd(advert: VastAdData, adBreak: VmapAdBreak) {
        // receive the normalized adbreak
        val normalizedVmapAdBreak = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))
        addonNotificationDelegate?.get()?.onAdEnded(advert.toAdData(), normalizedVmapAdBreak)
    }

    override fun onAdvertBreakEnd(adBreak: VmapAdBreak) {
        // receive the normalized adbreak
        val normalizedVmapAdBreak = getNormalizedVodAdBreakFor(adBreak.toAdvertData(origin))
        addonNotificationDelegate?.get()?.onAdBreakEnded(normalizedVmapAdBreak)
    }

    override fun notifySSAISessionReleased() {
        addonNotificationDelegate?.get()?.onSSAISessionReleased()
    }

    /**
     * Try to get content time normalized VOD [AdBreakData].
     *
     * @param adBreak [AdBreakData] to look up among the cached normalized ones
     * @return the matching normalized [AdBreakData], or [adBreak] itself if none matches
     */
    private fun getNormalizedVodAdBreakFor(adBreak: AdBreakData): AdBreakData =
        normalizedAdBreaks.firstOrNull {
            // Matching uses contentTime alone, so if two cached breaks share one, the first wins.
            // With no match, for example before any list has arrived, the raw break is returned.
            when (it) {
                is SsaiAdBreak -> it.contentTime == adBreak.contentTime
                is AdvertData -> it.contentTime == adBreak.contentTime
            }
        } ?: adBreak
}
