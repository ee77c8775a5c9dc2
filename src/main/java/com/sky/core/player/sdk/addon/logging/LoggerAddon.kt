/*
 * LoggerAddon plugs into the player as an Addon and also listens for ad and quartile events. Most
 * callbacks only write one line to a NativeLogger that is resolved through the Kodein container of
 * the injected AddonDiModule. Callbacks that forward to super keep the interface default and write
 * nothing here. The few methods that return a value give back fixed or pass-through results: true,
 * the same error, or an empty list. Nothing is stored between calls, so the calls can come in any
 * order.
 */
package com.sky.core.player.sdk.addon.logging

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdQuartileListener
import com.sky.core.player.addon.common.adbreak.FriendlyObstruction
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.AddonSessionCreationError
import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.sdk.addon.di.AddonDiModule
import kotlin.ranges.ClosedRange
import org.kodein.di.instance

/**
 * Basic implementation of an addon that just logs every method call.
 */
class LoggerAddon(
    private val namespace : String = "LoggerAddon",
    private val injector: AddonDiModule
) : Addon, AdEventListener, AdQuartileListener {

    /**
     * The name is fixed and does not follow the namespace constructor argument, which only reaches
     * the logger.
     */
    override val name: String
        get() = "logging"

    /**
     * Forwarding to super keeps the interface's default behaviour, so position changes produce no
     * log line here; the same holds for every other override that only calls super.
     */
    override fun onPlaybackPositionChanged(positionInMs: Long) {
        super.onPlaybackPositionChanged(positionInMs)
    }

    override fun onSessionEndAfterContentFinished() {
        super.onSessionEndAfterContentFinished()
    }

    override fun onPlaybackRateChanged(rate: Float) {
        super.onPlaybackRateChanged(rate)
    }

    /**
     * This no-argument overload writes no log line; the two-argument overload further down logs
     * "sessionDidStart".
     */
    override fun onSessionStarted() {
        super.onSessionStarted()
    }

    override fun onAddonError(error: AddonError) {
        super.onAddonError(error)
    }

    /**
     * The nullable message is handed on unchanged and is not logged.
     */
    override fun onMessage(string: String?) {
        super.onMessage(string)
    }

    // The namespace is passed as the factory argument, not as a tag
    private val logger : NativeLogger by injector.di.instance<String, NativeLogger>(arg = namespace)

    /**
     * The logger delegate is resolved by Kodein the first time this property is read, so the
     * namespace must be set at construction and cannot change afterwards.
     */
    override fun initialise(
        sessionType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?
    ): Boolean {
        logger.debug("initialiseAddon")
        // Returns true whatever the content type, options or client data, including when both
        // nullable arguments are null.
        return true
    }

    override fun updateAssetMetaData(mediaItem: MediaItem?) {
        super.updateAssetMetaData(mediaItem)
    }

    override fun sessionWillStart(mediaItem: MediaItem?, errors: MutableList<AddonSessionCreationError>) {
        // The errors list is left untouched, so this addon never adds a session creation error.
        logger.debug("sessionWillStart")
    }

    override fun onSessionStarted(contentResponse: PlaybackRequest, mediaItem: MediaItem?) {
        logger.debug("sessionDidStart")
    }

    override fun shouldEndSession(reason: PlayerExitReason): Boolean {
        // The reason is appended through its toString, so the log text depends on how
        // PlayerExitReason renders itself.
        logger.debug("shouldSessionEnd reason:" + reason)
        // Returns true for every reason; the reason only affects the log text.
        return true
    }

    override fun sessionWillEnd(reason: PlayerExitReason) {
        logger.debug("sessionWillEnd reason:" + reason)
    }

    override fun sessionDidEnd(reason: PlayerExitReason) {
        logger.debug("sessionDidEnd reason:" + reason)
    }

    override fun onScreenStateChanged(screenState: ScreenMode) {
        super.onScreenStateChanged(screenState)
    }

    override fun nativePlayerWillPlay() {
        logger.debug("nativePlayerWillPlay")

    }

    override fun nativePlayerWillPause() {
        logger.debug("nativePlayerWillPause")

    }

    override fun nativePlayerWillStop(reason: PlayerExitReason) {
        logger.debug("nativePlayerWillStop reason:" + reason)

    }

    override fun nativePlayerIsBuffering() {
        logger.debug("nativePlayerIsBuffering")

    }

    /**
     * The same error instance is returned, so this addon passes player errors on without changing
     * or replacing them.
     */
    override fun nativePlayerDidError(error: CommonPlayerError): CommonPlayerError {
        logger.debug("nativePlayerDidError error:" + error)

        return error
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        logger.debug("nativePlayerWillSeek positionInMs:" + positionInMs)

    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        logger.debug("nativePlayerDidSeek positionInMs:" + positionInMs)

    }

    override fun nativePlayerWillSetAudioTrack() {
        logger.debug("nativePlayerWillSetAudioTrack")

    }

    override fun bitrateChanged(bitrateBps: Int) {
        logger.debug("bitrateChanged bitrateBps:" + bitrateBps)

    }

    override fun playbackDurationChanged(durationInMilliseconds: Long) {
        logger.debug("durationChanged durationInMilliseconds:" + durationInMilliseconds)

    }

    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?) {
        // This uses verbose rather than debug, and only the first argument is logged; the nullable
        // time without server-side ad insertion is ignored.
        logger.verbose("playbackCurrentTimeChanged currentTimeInMillis:" + currentTimeInMillis)
    }

    override fun skipCurrentAdBreak() {
        logger.debug("skipCurrentAdBreak")

    }

    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        logger.debug("onTimedMetaData timedMetaData:" + timedMetaData)

    }

    override fun onAdBreaksUpdated(adBreaks: List<AdBreakData>) {
        // The ad break list is forwarded to the default handler and is not logged, unlike
        // onAdBreakDataReceived.
        super.onAdBreaksUpdated(adBreaks)
    }

    override fun onAdRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {
        super.onAdRangeChanged(rangeInMilliseconds)
    }

    override fun onSSAISessionReleased() {
        logger.debug("onSSAISessionReleased")

    }

    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        super.onNonLinearAdStarted(nonLinearAdData)
    }

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        super.onNonLinearAdEnded(nonLinearAdData)
    }

    override fun onNonLinearAdSkipped(nonLinearAdData: NonLinearAdData) {
        super.onNonLinearAdSkipped(nonLinearAdData)
    }

    override fun getCSAIAdverts(vac: VideoAdsConfigurationResponse) {
        // The log text does not match the method name, so a search of the logs for getCSAIAdverts
        // will find nothing; search for onVideoAdConfigurationReceived instead.
        logger.debug("onVideoAdConfigurationReceived")
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {
        logger.debug("onAdBreakDataReceived")
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        logger.debug("onAdBreakStarted")
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        logger.debug("onAdStarted")
    }

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        // This uses verbose level; only the two positions are written, for example
        // "onAdPositionUpdate adPosition: 5000, adBreakPosition: 12000", and the ad and break
        // objects are left out.
        logger.verbose(
            "onAdPositionUpdate adPosition: " + adPosition + ", adBreakPosition: " + adBreakPosition
        )
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        logger.debug("onAdEnded")
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        logger.debug("onAdSkipped")
    }

    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) {
        // The error and the nullable ad data are not included in the message, so the log records
        // only that an ad error happened.
        logger.debug("onAdError")
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        logger.debug("onAdBreakEnded")
    }

    override fun provideAdvertisingOverlayViews(): List<FriendlyObstruction> {
        logger.debug("provideAdvertisingOverlayViews")
        // Returning an empty list means this addon supplies no friendly obstructions for ad
        // measurement.
        return emptyList()
    }

    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: CommonPlayerError) {
        // The URL, CDN and error are joined in one line, with a comma only before the error field.
        logger.debug("onCdnSwitched failoverUrl:" + failoverUrl + " failoverCdn:" + failoverCdn + ", error:" + error)
    }

    override fun getVideoAdsConfiguration(clientData: ClientData) {
        // The log text is onClientDataReceived, not the method name, and the client data itself is
        // not logged.
        logger.debug("onClientDataReceived")
    }

    override fun onQuartileEvent(
        quartile: QuartileEvent,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        // The quartile is appended through its toString; the ad and ad break arguments are
        // ignored.
        logger.debug("onQuartileReached " + quartile)
    }

    override fun onAdInsertionException(exception: AdInsertionException) {
        // Ad insertion exceptions go to the interface default and are not logged by this addon.
        super.onAdInsertionException(exception)
    }

}
