/*
 * Turns MediaTailor tracking callbacks about VMAP ad breaks and VAST ads into notifications for
 * the addon manager delegate. onAdsUpdated converts the full break list, rebases it, stores it and
 * publishes it together with the non-linear ads. The four start and end callbacks convert their
 * single break and replace it with the stored break whose start time matches. Until onAdsUpdated
 * has run, the stored list is empty and the unrebased conversion is forwarded. The delegate is
 * held weakly, so notifications are dropped when it is null or has been collected.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakDataHolder
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdServer
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData
import com.sky.core.player.sdk.stitching.StitchedTimelineCalculator
import java.lang.ref.WeakReference

internal class MediaTailorAdEventForwarder(
    private val addonNotificationDelegate: WeakReference<out AddonManagerDelegate>?,
) : MediaTailorTrackingListener {

    private val addonInfo = AdOrigin(AdIntegration.SSAI, AdServer.MediaTailor)
    /**
     * Replaced as a whole by each onAdsUpdated call and read by resolveAdBreak.
     */
    private var adBreaks: List<AdBreakData> = emptyList()

    // Returns the stored ad break whose (original) start time matches the given one, or the given break itself.
    fun resolveAdBreak(adBreak: AdBreakData): AdBreakData {
        // find takes the first match in list order. For example, a stored SSAIModified break with
        // originalStartTime 30 matches an incoming break whose startTime is 30, whatever its own
        // startTime is.
        return adBreaks.find {
            when (it) {
                is AdBreakData.SSAIModified -> it.originalStartTime == adBreak.startTime
                is AdBreakData.Original -> it.startTime == adBreak.startTime
            }
        } ?: adBreak
    }

    override fun onAdStart(advert: VastAdData, adBreak: VmapAdBreak) {
        val adBreakModel = resolveAdBreak(adBreak.toAdBreak(addonInfo))
        // get() returns null once the referent has been collected, so the call is then skipped.
        addonNotificationDelegate?.get()?.onAdStarted(advert.toAdData(), adBreakModel)
    }

    override fun onAdBreakStart(adBreak: VmapAdBreak) {
        val adBreakModel = resolveAdBreak(adBreak.toAdBreak(addonInfo))
        addonNotificationDelegate?.get()?.onAdBreakStarted(adBreakModel)
    }

    override fun onAdsUpdated(vmapAdBreaks: List<VmapAdBreak>, vmapNonLinearAdData: List<VmapNonLinearAdData>) {
        val adBreaks = vmapAdBreaks.map { it.toAdBreak(addonInfo) }
        val nonLinearAds = vmapNonLinearAdData.map { it.toAdData() }
        // The field is stored before the holder is built, so later lookups and the published
        // holder share the same rebased list.
        this.adBreaks = StitchedTimelineCalculator.rebaseAdBreaks(adBreaks)
        val adBreakHolder = AdBreakDataHolder(this.adBreaks, nonLinearAds)
        addonNotificationDelegate?.get()?.onAdBreakDataReceived(adBreakHolder)
    }

    override fun onAdEnd(advert: VastAdData, adBreak: VmapAdBreak) {
        val adBreakModel = resolveAdBreak(adBreak.toAdBreak(addonInfo))
        addonNotificationDelegate?.get()?.onAdEnded(advert.toAdData(), adBreakModel)
    }

    override fun onAdBreakEnd(adBreak: VmapAdBreak) {
        val adBreakModel = resolveAdBreak(adBreak.toAdBreak(addonInfo))
        addonNotificationDelegate?.get()?.onAdBreakEnded(adBreakModel)
    }
}
