/*
 * Declares the contract a player uses to drive its addons through one playback session: fetching
 * client-side and server-side ad breaks and ad configuration, creating and starting the session,
 * forwarding native player events, and ending, retrying or cleaning up. Session setup calls return
 * Deferred values, so callers await the prepared PlayoutSession or PlaybackRequest. Ad fetches
 * come in a callback form and a suspend form that take the same input. Some hooks have empty
 * default bodies, so implementations override only the ones they need.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakDataHolder
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.error.AddonSessionCreationError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.addon.playout.PlayoutSession
import com.sky.core.player.sdk.addon.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.exception.PlayerError
import kotlinx.coroutines.Deferred
import com.sky.core.player.addon.common.session.StartupMilestone
import com.sky.core.player.addon.common.session.VideoStartUpTime

/**
 * Extends AdEventListener, so every implementation also receives the ad events declared there.
 */
interface AddonManager : AdEventListener {
    /**
     * Callback form of the suspend overload below: success arrives through onSuccess, and failures
     * arrive through onError as a NetworkApiException.
     */
    fun getCSAIAdverts(
        request: PlaybackRequest,
        onSuccess: (AdBreakDataHolder) -> Unit,
        onError: (networkException: NetworkApiException) -> Unit
    )
    suspend fun getCSAIAdverts(request: PlaybackRequest): AdBreakDataHolder
    /**
     * Same callback and suspend pair as getCSAIAdverts, but its input is an already fetched
     * VideoAdsConfigurationResponse instead of a PlaybackRequest.
     */
    fun getCSAIAdvertsWithVAC(
        response: VideoAdsConfigurationResponse,
        onSuccess: (AdBreakDataHolder) -> Unit,
        onError: (networkException: NetworkApiException) -> Unit
    )
    suspend fun getCSAIAdvertsWithVAC(response: VideoAdsConfigurationResponse): AdBreakDataHolder
    /**
     * onSuccess receives a nullable response, so callers must handle a success that carries no
     * configuration.
     */
    fun getVideoAdvertConfiguration(
        clientData: ClientData,
        sessionData: SessionData,
        mediaItem: MediaItem?,
        concurrencyPrefetch: Boolean,
        onSuccess: (VideoAdsConfigurationResponse?) -> Unit,
        onError: (networkException: NetworkApiException) -> Unit
    )
    fun getSSAIAdverts() : List<AdBreakData>
    /**
     * Returns a PlaybackRequest rather than a URL string, and the configuration response is
     * nullable, so this can be called without one.
     */
    fun buildSSAIBootstrapUrl(url: String, clientData: ClientData, playbackRequest: PlaybackRequest, videoAdsConfigurationResponse: VideoAdsConfigurationResponse?): PlaybackRequest
    /**
     * Both enforced-break methods take the candidate breaks as input and return a list of breaks:
     * this one for a start at startTimeMs, the next for a seek from seekStartMs to seekEndMs.
     */
    fun getEnforcedBreaksForPlaybackStart(startTimeMs: Long, adBreaks: List<AdBreakData>): List<AdBreakData>
    fun getEnforcedBreaksForSeeking(seekStartMs: Long, seekEndMs: Long, adBreaks: List<AdBreakData>): List<AdBreakData>
    fun getExpectedTimedID3Tags(): List<String>?

    fun initialiseAddonsForPrefetching(contentType: ContentType, sessionOptions: CommonSessionOptions): Deferred<PlayoutSession>

    /**
     * clientData defaults to null, so a session can be started without client data; the Deferred
     * completes with the PlayoutSession.
     */
    fun initialiseSession(contentType: ContentType, sessionOptions: CommonSessionOptions, clientData: ClientData? = null): Deferred<PlayoutSession>

    fun updateAssetMetadata(mediaItem: MediaItem?)

    /**
     * Errors come back as a list for the caller to inspect rather than as a thrown exception.
     */
    fun sessionWillStart(mediaItem: MediaItem? = null): List<AddonSessionCreationError>
    /**
     * The result is a Deferred PlaybackRequest, so the caller should play the awaited value rather
     * than the request it passed in.
     */
    fun sessionDidStart(request: PlaybackRequest, mediaItem: MediaItem?, options: CommonSessionOptions): Deferred<PlaybackRequest>
    fun onPinDecisionRequired()
    fun onPinDecisionHandled()
    fun sessionWillEnd(reason: PlayerExitReason) : List<Unit>
    fun sessionDidEnd(reason: PlayerExitReason)
    fun shouldSessionEnd(reason: PlayerExitReason): Boolean

    fun nativePlayerVolumeDidChange(volume: Float)
    fun nativePlayerWillSetAudioTrack()
    fun nativePlayerWillSeek(positionInMs: Long)
    fun nativePlayerIsBuffering()
    fun nativePlayerDidSeek(positionInMs: Long)
    fun nativePlayerWillPause()
    fun nativePlayerWillPlay()
    fun nativePlayerWillStop(reason: PlayerExitReason)
    fun bitrateChanged(bitrateBps: Int)
    /**
     * The second time is nullable, for when no position excluding SSAI is available.
     */
    fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?)
    fun playbackDurationChanged(durationInMilliseconds: Long)
    fun playbackSeekableRangeChanged(seekableRange: ClosedRange<Long>)

    fun onTimedMetaData(timedMetaData: CommonTimedMetaData)
    fun nativePlayerDidError(playerError: CommonPlayerError)
    fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: CommonPlayerError)
    fun skipCurrentAdBreak()
    fun shouldSkipWatchedAdBreaks(): Boolean

    /**
     * These hooks have empty default bodies, so implementations that ignore screen, non-linear ad
     * or external playback events need not override them.
     */
    fun onScreenStateChanged(screenState: ScreenMode) = Unit
    fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) = Unit
    fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) = Unit
    fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) = Unit
    fun onExternalPlayback(type: String?) = Unit
    /**
     * Gives the inherited onSSAISessionReleased a no-op body here, while AddonManagerDelegate
     * leaves it abstract.
     */
    override fun onSSAISessionReleased() = Unit

    /**
     * sessionWillRetry and sessionDidRetry bracket a retry; the second receives the new
     * PlaybackRequest and its metadata.
     */
    fun sessionWillRetry(error: CommonPlayerError)
    fun sessionDidRetry(playoutResponse: PlaybackRequest, metadata: MediaItem?)
    /**
     * True when an addon asks for the session to be retried after this error.
     */
    fun shouldRetry(playerError: PlayerError): Boolean
    fun resetForRetry()
    fun resetPrefetchBuffers()
    fun cleanup()
    fun onSessionErrored()
    fun onSessionKilled()
    fun onSessionEndAfterContentFinished()
    fun userInputWaitStarted()
    fun userInputWaitEnded()
    fun onStartupOptionsChanged(options: Map<String, Any>)
    fun onEndOfEventMarkerReceived(marker: Long)
    fun onDroppedFrames(droppedFrames: Int)
    fun onPositionDiscontinuity(reason: String?)
    fun onBookmarkSet(position: Long?)
    fun frameRateChanged(frameRate: Float)
    fun nativePlayerDidWarning(warning: CommonPlayerWarning)
    fun liveEdgeDeltaUpdated(delta: Long)
    fun onStartupMilestone(milestone: StartupMilestone)
    fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>)
}
