package com.sky.core.player.addon.common

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.AddonSessionCreationError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.session.StartupMilestone
import com.sky.core.player.addon.common.session.VideoStartUpTime
import com.sky.core.player.sdk.addon.AddonBase
import com.sky.core.player.sdk.addon.PlayerExperience
import com.sky.core.player.sdk.userExperience.UserExperience

/**
 * Interface implemented by addons. The add-on manager calls these methods for every addon of a
 * session; each has a default body, so an addon overrides only what it uses.
 */
@Instrumented
public interface Addon : AddonBase, SsaiSessionListener {

    public val name: String

    /**
     * Decides whether the addon joins the session; false drops it.
     */
    public fun initialise(
        sessionType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?
    ): Boolean = true

    public fun sessionWillStart(mediaItem: MediaItem?, errors: MutableList<AddonSessionCreationError>) {}

    public fun onSessionStarted(contentResponse: PlaybackRequest, mediaItem: MediaItem?) {}

    public fun updateAssetMetaData(mediaItem: MediaItem?) {}

    /**
     * Optional hook. The default body ignores the data.
     */
    public fun setAnalyticsUserExperienceData(userExperienceData: UserExperience) {

    }

    /**
     * Defaults to true: the addon does not hold the session open.
     */
    public fun shouldEndSession(reason: PlayerExitReason): Boolean = true

    public fun sessionWillEnd(reason: PlayerExitReason) {}

    public fun sessionDidEnd(reason: PlayerExitReason) {}

    public fun setEnforcedAdBreaks(adBreaks: List<AdBreakData>) {}

    public fun nativePlayerWillPlay() {}

    public fun nativePlayerWillPause() {}

    public fun nativePlayerWillStop(reason: PlayerExitReason) {}

    public fun nativePlayerIsBuffering() {}

    /**
     * Returns the error the addon reports; by default the one it was given.
     */
    public fun nativePlayerDidError(error: CommonPlayerError): CommonPlayerError = error

    public fun nativePlayerWillSeek(positionInMs: Long) {}

    public fun nativePlayerDidSeek(positionInMs: Long) {}

    public fun nativePlayerWillSetAudioTrack() {}

    public fun nativePlayerVolumeDidChange(volume: Float) {}

    public fun bitrateChanged(bitrateBps: Int) {}

    public fun playbackDurationChanged(durationInMilliseconds: Long) {}

    public fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {}

    /**
     * Receives two millisecond positions: the current time and the same time without SSAI.
     */
    public fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?) {}

    public fun onAddonError(error: AddonError) {}

    public fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: CommonPlayerError) {}

    public fun onScreenStateChanged(screenState: ScreenMode) {}

    public fun onExternalPlayback(type: String?) {}

    public fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {}

    public fun skipCurrentAdBreak() {}

    public fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {}

    public fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {}

    public fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {}

    public fun onPinDecisionRequired() {}

    public fun onPinDecisionHandled() {}

    /**
     * Hands the video ads configuration to the addon before CSAI adverts are fetched with it.
     */
    public fun getCSAIAdverts(vac: VideoAdsConfigurationResponse) {}

    /**
     * Hands the client data to the addon before the video ads configuration is fetched.
     */
    public fun getVideoAdsConfiguration(clientData: ClientData) {}

    public fun sessionWillRetry(error: CommonPlayerError) {}

    public fun sessionDidRetry(playoutResponseData: PlaybackRequest, assetMetadata: MediaItem?) {}

    /**
     * Defaults to false: the addon asks for no retry of the session after this error.
     */
    public fun shouldRetry(error: CommonPlayerError): Boolean = false

    public fun onSessionErrored() {}

    public fun onSessionKilled() {}

    public fun onSessionEndAfterContentFinished() {}

    public fun userInputWaitStarted() {}

    public fun userInputWaitEnded() {}

    public fun onStartupOptionsChanged(options: Map<String, Any>) {}

    public fun onEndOfEventMarkerReceived(endTime: Long) {}

    public fun onDroppedFrames(droppedFrames: Int) {}

    public fun onPositionDiscontinuity(reason: String?) {}

    public fun onBookmarkSet(bookmark: Long?) {}

    public fun frameRateChanged(frameRate: Float) {}

    public fun nativePlayerDidWarning(warning: CommonPlayerWarning) {}

    public fun liveEdgeDeltaUpdated(delta: Long) {}

    public fun onStartupMilestone(milestone: StartupMilestone) {}

    public fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {}

    // Callbacks of the addons' own that the add-on manager does not hand on; the defaults do nothing.
    public fun onSessionStarted() {}

    public fun onPlaybackPositionChanged(positionInMs: Long) {}

    public fun onPlaybackRateChanged(rate: Float) {}

    public fun onMessage(string: String?) {}

    public fun onAdBreaksUpdated(adBreaks: List<AdBreakData>) {}

    public fun onAdBreaks(adBreaks: List<AdBreakData>) {}

    public fun onAdRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {}

    public fun onNonLinearAdData(nonLinearAdData: NonLinearAdData) {}

    public fun onNonLinearAdDataUpdated(nonLinearAdData: NonLinearAdData) {}

    public fun onNonLinearAdDataRemoved(nonLinearAdData: NonLinearAdData) {}

    public fun onNonLinearAdSkipped(nonLinearAdData: NonLinearAdData) {}

    public fun onMediaItem(mediaItem: MediaItem?) {}

    public fun setQuality(quality: Int) {}

    public fun setBitrate(bitrate: Long) {}

    public fun setSessionId(sessionId: String?) {}

    public fun onBufferPosition(position: Long) {}

    public fun onReset() {}

    public fun onStop() {}

    public fun onResume() {}

    public fun onMute() {}

    public fun onUnmute() {}

    public fun onPlaybackRestarted() {}

    public fun onSeekOffsetChanged(seekOffset: Int) {}

    /**
     * Attaches the addon to a player experience; by default the addon serves every experience as
     * it is and hands back itself.
     */
    public suspend fun attachPlayerExperience(playerExperience: PlayerExperience): Addon = this
}
