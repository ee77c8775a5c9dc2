package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import ij.AdBreak
import ij.AdBreakEventListener
import ij.AdData
import ij.AdEventListener
import ij.NonLinearAd
import ij.QuartileNotifier

/**
 * Receives ad and ad-break events. Most callbacks here just restate the parent interfaces' default
 * bodies, so implementations override only what they track.
 */
internal interface MediaTailorAnalyticsSession : AdEventListener, AdBreakEventListener, LivePrerollAdRepositoryListener {

    fun addListener(listener: MediaTailorAnalyticsSessionListener)
    fun removeListener(listener: MediaTailorAnalyticsSessionListener)

    fun currentPositionUpdated(currentPosition: Long)
    suspend fun refresh()
    fun destroySession()
    fun shouldCleanUpLivePreroll(): Boolean
    override fun onAdBreakStarted(adBreak: AdBreak) = super.onAdBreakStarted(adBreak)
    override fun onAdBreakEnded(adBreak: AdBreak) = super.onAdBreakEnded(adBreak)
    override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) = super.onAdBreakDataReceived(adBreaks)
    override fun onAdStarted(adData: AdData, adBreak: AdBreak) = super.onAdStarted(adData, adBreak)
    override fun onAdPositionUpdate(positionInSeconds: Long, durationInSeconds: Long, adData: AdData, adBreak: AdBreak) =
        super.onAdPositionUpdate(positionInSeconds, durationInSeconds, adData, adBreak)
    override fun onAdSkipped(adData: AdData, adBreak: AdBreak) = super.onAdSkipped(adData, adBreak)
    override fun onAdEnded(adData: AdData, adBreak: AdBreak) = super.onAdEnded(adData, adBreak)
    /**
     * This is redeclared without a body, so every implementation must handle quartiles itself.
     */
    override fun onQuartileReached(quartile: QuartileNotifier, adData: AdData, adBreak: AdBreak)
    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreak) = super.onAdError(error, adData, adBreak)
    override fun onAdInsertionException(adInsertionException: AdInsertionException) =
        super.onAdInsertionException(adInsertionException)
    fun onVAMLivePrerollReceived(repoFactory: MediaTailorLivePrerollAdRepositoryFactory, inSlateAdBreaks: List<VmapAdBreak>)
    /**
     * By default no overlay views are supplied.
     */
    override fun provideAdvertisingOverlayViews(): List<Any> = emptyList()
    fun nonLinearAdStarted(ad: NonLinearAd)
    fun nonLinearAdShown(ad: NonLinearAd)
    fun nonLinearAdEnded(ad: NonLinearAd)
}
