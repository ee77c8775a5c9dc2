/*
 * Defines the callbacks through which the addon manager reports ad break data, SSAI session
 * release, video ads configuration, request errors, warnings, errors and manager actions to its
 * owner. It extends AddonListener. The ad and companion-ad overrides here only call
 * AddonListener's own bodies, so implementers inherit that behaviour unless they override again.
 * Every other member has no body and must be implemented.
 */
package com.sky.core.player.addon.common

import com.sky.core.player.sdk.addon.AddonManagerAction
import ads.Ad
import com.sky.core.player.addon.common.adbreak.AdBreakData
import ads.AdBreakHolder
import ads.AdBreakSource
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import ads.AddonListener
import com.sky.core.player.addon.common.ads.CompanionAd
import ads.CompanionAdBreak
import com.newrelic.agent.android.instrumentation.Instrumented
import errors.AdBreakRequestError
import videoads.VideoAdsConfigurationResponse

/**
 * Receives ad data, errors and actions from the addon manager.
 */
@Instrumented
public interface AddonManagerDelegate : AddonListener {
    /**
     * Ad breaks arrive together with their AdBreakSource, so a receiver can handle each source
     * differently.
     */
    public fun onAdBreakData(adBreakDataHolder: AdBreakHolder, adBreakSource: AdBreakSource)

    override fun onAdBreaksLoaded(adBreaks: List<AdBreakData>) {
        super.onAdBreaksLoaded(adBreaks)
    }

    override fun onAdStarted(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long, adData: Ad, adBreak: AdBreakData) {
        super.onAdStarted(currentTimeInMillis, currentTimeWithoutSSAIinMillis, adData, adBreak)
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreakData) {
        super.onAdEnded(adData, adBreak)
    }

    override fun onCompanionAdStarted(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long, companionAdData: CompanionAd, companionAdBreakData: CompanionAdBreak) {
        super.onCompanionAdStarted(currentTimeInMillis, currentTimeWithoutSSAIinMillis, companionAdData, companionAdBreakData)
    }

    override fun onCompanionAdEnded(adData: CompanionAd, adBreak: CompanionAdBreak) {
        super.onCompanionAdEnded(adData, adBreak)
    }

    override fun onCompanionAdViewed(adData: CompanionAd, adBreak: CompanionAdBreak) {
        super.onCompanionAdViewed(adData, adBreak)
    }

    /**
     * Quartiles here are reported for companion ads and take a CompanionAd and CompanionAdBreak,
     * not an Ad and AdBreakData.
     */
    override fun onAdQuartile(quartile: QuartileEvent, adData: CompanionAd, adBreak: CompanionAdBreak) {
        super.onAdQuartile(quartile, adData, adBreak)
    }
    public fun onSSAISessionReleased()

    public fun onVideoAdsConfiguration(videoAdsConfigurationResponse: VideoAdsConfigurationResponse)

    public fun onAdBreakRequestError(adBreakRequestError: AdBreakRequestError)

    /**
     * Warnings and errors come as code and message strings, while onError below carries a
     * Throwable instead.
     */
    public fun onWarningCode(code: String, message: String)

    public fun onErrorCode(code: String, message: String)

    public fun onError(error: Throwable)

    /**
     * Manager actions arrive as AddonManagerAction values through this separate channel, apart
     * from the ad and error callbacks.
     */
    public fun onAddonManagerAction(addonManagerAction: AddonManagerAction)
}
