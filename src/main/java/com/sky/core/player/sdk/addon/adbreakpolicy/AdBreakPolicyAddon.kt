package com.sky.core.player.sdk.addon.adbreakpolicy

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.session.VideoStartUpTime
import com.sky.core.player.addon.common.data.CommonSessionOptions
import ij.AdCue
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.error.AddonError
import ij.AdvertisingState
import com.sky.core.player.addon.common.ads.MediaItem
import ij.DeviceHealthEvent
import ij.ExternalPlayback
import ij.MediaSource2
import ij.MediaTrack
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.playback.ScreenMode
import ij.SessionItem2
import com.sky.core.player.addon.common.session.StartupMilestone
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.playback.ContentType
import kotlin.ranges.ClosedRange

/**
 * This addon provides dynamic Ad break policy customization based on the playback context.
 */
interface AdBreakPolicyAddon : Addon {

    /**
     * Called by the SDK when attempting to load a native media source.
     *
     * @param nativeLoadData information about the media source.
     * @param playoutResponseData some data returned from the playout service.
     */
    fun nativePlayerWillLoad(nativeLoadData: MediaSource2, playoutResponseData: PlaybackRequest): Boolean

    /**
     * Called by the SDK when a stream has been loaded and ready to be played.
     *
     * @param nativeLoadData information about the media source.
     * @param playoutResponseData some data returned from the playout service.
     */
    fun nativePlayerDidLoad(nativeLoadData: MediaSource2, playoutResponseData: PlaybackRequest)

    /**
     * Called by the SDK when a stream error has been triggered.
     *
     * @param error the CommonPlayerError object.
     */
    override fun nativePlayerDidError(error: CommonPlayerError): CommonPlayerError

    /**
     * Called by the SDK immediately before playback starts.
     */
    override fun nativePlayerWillPlay()

    /**
     * Called by the SDK immediately before playback stops.
     */
    override fun nativePlayerWillStop()

    /**
     * Called by the SDK immediately before playback pauses.
     */
    override fun nativePlayerWillPause()

    /**
     * Called by the SDK immediately before a seek request.
     *
     * @param position position to which the seek will take place.
     */
    override fun nativePlayerWillSeek(position: Long)

    /**
     * Called by the SDK immediately after a seek request.
     *
     * @param position position from which the seek took place.
     */
    override fun nativePlayerDidSeek(position: Long)

    /**
     * Called by the SDK after a warning occurs from the native player.
     */
    override fun nativePlayerDidWarning(warning: CommonPlayerWarning)

    /**
     * Called by the SDK when the native player is buffering.
     */
    override fun nativePlayerIsBuffering()

    /**
     * Receive updates on the current playback position.
     */
    override fun playbackCurrentTimeChanged(position: Long)

    /**
     * This is a separate callback from playbackCurrentTimeChanged even though the signature is the
     * same. The dispatcher wraps it under its own key, so an implementation must handle each of
     * the two on its own.
     */
    override fun playbackCurrentTimeChangedWithoutSSAI(position: Long)

    /**
     * Called when the duration of the current media changes.
     *
     * @param duration new duration of the current media in milliseconds.
     */
    override fun durationChanged(duration: Long)
    /**
     * The seekable range is a range relative to the total playback duration that can be legally sought
     * to. This is providing the ability to handle lower/upper slidable zones in a player, below & above
     * the seekable range.
     *
     * @param rangeInMilliseconds seekable range of the player.
     */
    override fun seekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>)

    /**
     * In the context of `DVR` live playback, this is providing an update to the livestream
     * edge delta (time difference between the user and the live edge).
     *
     * @param delta a value representing the difference between the user and the livestream absolute
     * edge, at the time of info collection.
     */
    override fun onLiveEdgeDeltaUpdated(delta: Long)

    /**
     * The bitrate in bps of the currently playing media.
     */
    override fun bitrateChanged(bitrate: Int)

    /**
     * The frame rate of the current playing media.
     */
    override fun frameRateChanged(frameRate: Float)

    /**
     * Allows to be notified of a volume change, from 0 to 1.
     *
     * @param volume volume from 0 to 1.
     */
    override fun nativePlayerVolumeDidChange(volume: Float)

    /**
     * Called by the SDK when a text track has been set on the native player.
     *
     * @param textTrack [MediaTrack] object representing a text track.
     */
    override fun nativePlayerDidSetTextTrack(textTrack: MediaTrack?)

    /**
     * Called by the SDK when an audio track has changed/set on the native player.
     *
     * @param audioTrack [MediaTrack] object representing an audio track.
     */
    override fun nativePlayerDidSetAudioTrack(audioTrack: MediaTrack)

    /**
     * Called by the SDK immediately before an audio track change has occured.
     */
    override fun nativePlayerWillSetAudioTrack()

    /**
     * Called by the SDK when a CDN failover occured by the native player.
     *
     * @param failoverUrl new URL that the native player decided to use.
     * @param failoverCdn new CDN that the native player decided to use.
     * @param error object responsible for this failover.
     */
    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: CommonPlayerError)

    /**
     * This event is triggered by an implementation when an add-on triggers an error. This should be treated as an
     * error, in the context of the add-on usage and its interactions with the media player.
     *
     * @param error a basic error type with an error message.
     */
    override fun onAddonError(error: AddonError)

    /**
     * This event is triggered when a previous error has been resolved.
     *
     * @param error that has been resolved.
     */
    override fun onAddonErrorResolved(error: AddonError)

    /**
     * Called by the player SDK each time a bookmark update is necessary.
     *
     * @param bookmark Seen progress of the player.
     */
    override fun onBookmarkSet(bookmark: Long?)

    /**
     * Called by the player SDK to indicate that a device health rule has been hit.
     *
     * @param deviceHealth - Device health rule hit
     */
    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealthEvent)

    /**
     * This event indicates that during the last time period, a number of frames equal to [count]
     * have been dropped by the native player.
     *
     * @param count - number of dropped frames regardless of the associated media quality
     */
    override fun onDroppedFrames(count: Int)

    /**
     * Called by the player SDK when an end-of-event marker has been received.
     *
     * @param timestamp Timestamp of the end-of-event.
     */
    override fun onEndOfEventMarkerReceived(timestamp: Long)

    /**
     * Called by the player SDK upon starting playback on an external video player.
     *
     * @param screen overall information about the external video player in which the video is taking place.
     */
    override fun onExternalPlaybackStarted(screen: ExternalPlayback)

    /**
     * Called by the player SDK upon ending playback on an external video player.
     *
     * @param screen overall information about the external video player in which the video is taking place.
     */
    override fun onExternalPlaybackEnded(screen: ExternalPlayback)

    /**
     * Called by the player SDK just before an ad break will start.
     */
    override fun onAdCueProcessed(adCue: AdCue)

    /**
     * Called by the player SDK to notify of updates on notable playback events.
     *
     * @param milestone - the notable playback progress event.
     */
    override fun onStartupMilestone(milestone: StartupMilestone)

    /**
     * Called by the player SDK to notify when startup options have been decided/changed.
     *
     * @param options - startup options that the player is using.
     */
    override fun onStartupOptionsChanged(options: Map<String, Any>)

    /**
     * Called by the player SDK to notify of a position discontinuity.
     */
    override fun onPositionDiscontinuity(value: String?)

    /**
     * This is abstract, and AdBreakPolicyAddonDispatcher has no wrapper for it, so every
     * implementation answers it directly. The same holds for the overload below and for both
     * getEnforcedBreaks methods.
     */
    fun shouldSkipWatchedAdBreaks(): Boolean

    /**
     * This overload takes a ContentType, while the one above takes nothing. Both are abstract,
     * so an implementation has to keep their answers consistent itself.
     */
    fun shouldSkipWatchedAdBreaks(playbackType: ContentType): Boolean

    /**
     * Returns the ad breaks that must be played when playback starts.
     *
     * @param playbackPosition position at which playback starts.
     */
    fun getEnforcedBreaksForPlaybackStart(playbackPosition: Long, adBreaks: List<AdBreakData>): List<AdBreakData>

    /**
     * Returns the ad breaks that must be played when seeking.
     *
     * @param fromPosition original user position from where the user seeked.
     * @param toPosition position to which the user seeked.
     */
    fun getEnforcedBreaksForSeeking(fromPosition: Long, toPosition: Long, adBreaks: List<AdBreakData>): List<AdBreakData>
    /**
     * assetMetadata may be null. The dispatcher wrapper passes it on unchanged.
     */
    override fun sessionWillStart(assetMetadata: MediaItem?)

    override fun sessionWillEnd()

    /**
     * This has the same parameters as sessionDidRetry. assetMetadata is nullable in both.
     */
    override fun sessionDidStart(playoutResponseData: PlaybackRequest, assetMetadata: MediaItem?)

    /**
     * This is followed by either sessionDidRetry on success or sessionFailedToRetry with an error.
     */
    override fun sessionWillRetry(error: CommonPlayerError)

    override fun sessionDidRetry(playoutResponseData: PlaybackRequest, assetMetadata: MediaItem?)

    override fun sessionFailedToRetry(error: CommonPlayerError)

    /**
     * newAssetMetadata may be null, the same as the metadata passed to sessionWillStart.
     */
    override fun updateAssetMetadata(newAssetMetadata: MediaItem?)

    /**
     * Get add-on's name.
     *
     * @return add-on's name.
     */
    override fun name(): String

    /**
     * Notifies the add-on of any user metadata, after a remote collection of such data, informing the add-on
     * of any particulars.
     *
     * @param userMetadata - user metadata
     */
    override fun onUserMetadataReceived(userMetadata: ClientData)

    /**
     * Informs the add-on about the prefetch stage that the SDK is at.
     *
     * @param sessionItem
     * @param addonSettings - settings related to the add-on
     * @param userMetadata - user's metadata
     * @param prefetchStage - prefetch stage that the SDK is at
     *
     * @return a boolean that denotes if the add-on has to wait for more details (if pre-fetching has been started but not resolved).
     */
    override fun initialiseAddon(sessionItem: SessionItem2, addonSettings: CommonSessionOptions?, userMetadata: ClientData?, prefetchStage: PrefetchStage): Boolean

    /**
     * Notifies the add-on about any SSAI ads, if available via any third party integration
     *
     * @return List of ad-breaks, if any, otherwise an empty list.
     */
    fun getSSAIAdverts(): List<AdBreakData>

    /**
     * Notifies the add-on that the current ad break is to be skipped.
     */
    override fun skipCurrentAdBreak()

    /**
     * Notifies the add-on that advertising was disabled.
     *
     * @param reason - why advertising was disabled
     */
    override fun notifyAdvertisingWasDisabled(reason: AdvertisingState)


    override fun onSSAISessionReleased()
    override fun userInputWaitStarted()
    override fun userInputWaitEnded()
    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData)
    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>)
    /**
     * This is declared here rather than overridden from Addon. Its dispatcher wrapper casts the
     * result to List<String>, and only the List part of that cast is checked at runtime.
     */
    fun getExpectedTimedID3Tags(): List<String>

    override fun onScreenStateChanged(screenState: ScreenMode)
    /**
     * The dispatcher wrapper casts the result with `as Boolean`, so a null result makes that call
     * throw.
     */
    override fun shouldSessionEnd(): Boolean
    override fun onSessionKilled()
    /**
     * The list is passed in as given. Implementations should not assume it is non-empty.
     */
    override fun onAdBreaksForPlaybackStartReceived(adBreaks: List<AdBreakData>)
    override fun onSessionErrored()
    override fun onSessionEndAfterContentFinished()
    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData)
    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData)
    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData)

    /**
     * Invokes the member selected by [key] with [args].
     */
    override fun dispatch(key: Int, vararg args: Any?): Any?
}
