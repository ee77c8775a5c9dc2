package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.addon.common.adbreak.AdBreakData
import ij.AdBreakEventListener
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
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
    override fun onAdBreakStarted(adBreak: AdBreakData) = super.onAdBreakStarted(adBreak)
    override fun onAdBreakEnded(adBreak: AdBreakData) = super.onAdBreakEnded(adBreak)
    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) = super.onAdBreakDataReceived(adBreaks)
    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) = super.onAdStarted(adData, adBreak)
    override fun onAdPositionUpdate(positionInSeconds: Long, durationInSeconds: Long, adData: AdData, adBreak: AdBreakData) =
        super.onAdPositionUpdate(positionInSeconds, durationInSeconds, adData, adBreak)
    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) = super.onAdSkipped(adData, adBreak)
    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) = super.onAdEnded(adData, adBreak)
    /**
     * This is redeclared without a body, so every implementation must handle quartiles itself.
     */
    override fun onQuartileReached(quartile: QuartileNotifier, adData: AdData, adBreak: AdBreakData)
    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) = super.onAdError(error, adData, adBreak)
    override fun onAdInsertionException(adInsertionException: AdInsertionException) =
        super.onAdInsertionException(adInsertionException)
    fun onVAMLivePrerollReceived(repoFactory: MediaTailorLivePrerollAdRepositoryFactory, inSlateAdBreaks: List<VmapAdBreak>)
    /**
     * By default no overlay views are supplied.
     */
    override fun provideAdvertisingOverlayViews(): List<Any> = emptyList()
    fun nonLinearAdStarted(ad: NonLinearAdData)
    fun nonLinearAdShown(ad: NonLinearAdData)
    fun nonLinearAdEnded(ad: NonLinearAdData)
}
