package com.sky.core.player.sdk.addon.mediaTailor

import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import ij.AdvertService
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

/**
 * One object acts as both the advert service and the ad event listener, so implementers receive ad
 * callbacks on the same instance that serves ads.
 */
internal interface MediaTailorAdvertService : AdvertService, AdEventListener {
    suspend fun startSession(contentUrl: String): String?
    fun destroySession(stopCurrentSession: Boolean)
    fun refreshTracking()
    fun nonLinearAdStarted(nonLinearAd: NonLinearAdData)
    fun nonLinearAdShown(nonLinearAd: NonLinearAdData)
    fun nonLinearAdEnded(nonLinearAd: NonLinearAdData)
    fun currentPositionUpdated(v: Long)

    /**
     * Each override below delegates explicitly to AdEventListener's default, so that supertype's
     * behaviour is used rather than any AdvertService implementation.
     */
    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        super<AdEventListener>.onAdBreakDataReceived(adBreaks)
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        super<AdEventListener>.onAdBreakEnded(adBreak)
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        super<AdEventListener>.onAdBreakStarted(adBreak)
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        super<AdEventListener>.onAdEnded(adData, adBreak)
    }

    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) {
        super<AdEventListener>.onAdError(error, adData, adBreak)
    }

    override fun onAdInsertionException(exception: AdInsertionException) {
        super<AdEventListener>.onAdInsertionException(exception)
    }

    override fun onAdPositionUpdate(adPosition: Long, adBreakPosition: Long, adData: AdData, adBreak: AdBreakData) {
        super<AdEventListener>.onAdPositionUpdate(adPosition, adBreakPosition, adData, adBreak)
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        super<AdEventListener>.onAdSkipped(adData, adBreak)
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        super<AdEventListener>.onAdStarted(adData, adBreak)
    }

    /**
     * Redeclared without a body, so every implementation must supply it; no inherited default is
     * used.
     */
    override fun onQuartileReached(quartile: QuartileEvent, adData: AdData, adBreak: AdBreakData)

    // No overlay views are provided by default
    override fun provideAdvertisingOverlayViews(): List<Any> = emptyList()
}
