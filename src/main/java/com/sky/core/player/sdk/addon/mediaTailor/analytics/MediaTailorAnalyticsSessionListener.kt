package com.sky.core.player.sdk.addon.mediaTailor.analytics

import ads.Ad
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.ads.CompanionAd
import ads.CompanionAdBreak
import com.newrelic.agent.android.instrumentation.Instrumented
import errors.AdError
import vmap.VmapAdBreak
import vmap.VmapAdvert

/**
 * Implementers must also satisfy both parent interfaces.
 */
@Instrumented
internal interface MediaTailorAnalyticsSessionListener : BrightnessSoundSliderProgressHandler, AdSessionListener {

    fun onAdBreakStart(adBreak: VmapAdBreak)

    fun onAdBreakComplete(adBreak: VmapAdBreak)

    fun onAdImpression(advert: VmapAdvert, adBreak: VmapAdBreak)

    fun onAdBreakPlayed(adBreak: VmapAdBreak)

    fun onAdStart(advert: VmapAdvert, adBreak: VmapAdBreak)

    fun onAdComplete(advert: VmapAdvert, adBreak: VmapAdBreak)

    /**
     * Only the ad is nullable here. In the companion variant below, the break may also be null.
     */
    fun onAdQuartile(quartile: QuartileEvent, adData: Ad?, adBreak: AdBreakData)

    fun onCompanionAdQuartile(
        quartile: QuartileEvent,
        adData: CompanionAd?,
        adBreak: CompanionAdBreak?
    )

    fun onTrackingCooldown(trackingCooldown: Long)

    fun onError(error: Throwable)

    /**
     * Retries take an AdError, while onError accepts any Throwable.
     */
    fun sessionWillRetry(error: AdError)

    fun onSessionEnd()
}
