package com.sky.core.player.sdk.addon.mediaTailor.analytics

import ads.AdBreakSource
import com.sky.core.player.addon.common.ads.CompanionAd
import ads.CompanionAdBreak
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorAvail
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorNonLinearAvail
import ranges.Range
import vmap.VmapAdBreak
import vmap.VmapCompanionBreak
import vmap.VmapNonLinearAd

@Instrumented
internal interface MediaTailorMainAssetAdRepository : AdRepository {

    fun addListener(listener: BrightnessSoundSliderProgressHandler)

    fun removeListener(listener: BrightnessSoundSliderProgressHandler)

    /**
     * Positions are in milliseconds. Both position lookups return null when nothing matches.
     */
    fun getAdAtPosition(positionInMs: Long): BrightnessSoundSwipeControlsPresenter?

    fun getAdBreakAtPosition(positionInMs: Long): VmapAdBreak?

    fun getNonLinearAd(nonLinearAdData: NonLinearAdData): VmapNonLinearAd

    /**
     * Unlike the position lookups, the companion and non-linear lookups return non-null values.
     */
    fun getCompanionAd(
        companionAdData: CompanionAd,
        companionAdBreakData: CompanionAdBreak
    ): CompanionAdvert

    fun getCompanionAdBreak(companionAdBreakData: CompanionAdBreak): VmapCompanionBreak

    /**
     * The range is in milliseconds. The final argument is a token, which matches the nextToken
     * property this interface exposes.
     */
    fun loadAvails(
        responseAvails: List<MediaTailorAvail>,
        responseNonLinearAvails: List<MediaTailorNonLinearAvail>,
        rangeInMilliseconds: Range<Long>,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        adBreakSource: AdBreakSource,
        nextToken: String
    )

    val nextToken: String

}
