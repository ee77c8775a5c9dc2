package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning
import com.sky.core.player.sdk.time.SeekableTimeRange

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.adbreak.AdData
import ij.DeviceHealthEvent
import com.sky.core.player.addon.common.adbreak.AdBreakData

/**
 * Base interface defining what any listener wanting to respond to [PlayerEngine] concrete implementations
 * may implement.
 */
interface PlayerEngineItemListener : AdEventListener {

    /**
     * Like the other callbacks in this interface, the body is empty, so a listener overrides only
     * the events it handles and ignores the rest.
     */
    fun onTimedMetaData(commonTimedMetaData: CommonTimedMetaData) { }

    fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        subtitleTracks: List<TextTrackMetaData>,
    ) { }

    fun onNewThumbnailData(thumbnailData: Any) { }

    fun streamHasValidThumbnails() { }

    fun thumbnailCacheIsWarm() { }

    /**
     * The delta is passed in milliseconds.
     */
    fun liveEdgeDeltaUpdated(deltaTimeMs: Long) { }

    fun onDeviceHealthEventReceived(deviceHealth: DeviceHealthEvent) { }

    /**
     * Whether ad breaks that have already been watched should be skipped.
     */
    fun shouldSkipWatchedAdBreaks() = false

    /**
     * When only one range is given, the main-content range defaults to that same range, so both
     * report equal bounds unless the engine passes a separate one.
     */
    fun playbackDurationChanged(
        seekableTimeRange: SeekableTimeRange,
        mainContentSeekableTimeRange: SeekableTimeRange = seekableTimeRange,
        ) {
    }

    /**
     * Called by the SDK whenever the player state changes, this is the state listener for the
     * [PlayerEngineItem]
     */
    fun playbackStateChanged(state: PlayerState) { }

    /**
     * Called when a playback error has occurred.
     */
    fun playbackError(error: PlayerError) { }

    /**
     * Called when a Playback DRM error occurs.
     */
    fun playbackDrmError(error: PlaybackDrmError) { }

    /**
     * Called when a Playback HTTP error occurs.
     */
    fun playbackHttpError(statusCode: Int) { }

    /**
     * Called when a Playback warning occurs.
     */
    fun playbackWarning(warning: PlayerWarning) { }

    /**
     * Called when the player CDN is switched
     */
    fun playerCdnSwitched(
        failoverUrl: String,
        failoverCdn: String,
        playerError: PlayerError,
    ) { }

    /**
     * Called when the player seeks to a position
     */
    fun playerDidSeek(position: Long) { }

    /**
     * Called when a seek starts
     */
    fun playbackSeekStarted(seekFrom: Long, seekTo: Long) { }

    /**
     * Called when frames are dropped
     */
    fun droppedFrames(droppedFrames: Int) { }

    /**
     * Called with the current position updates
     */
    fun playbackCurrentTimeChanged(
        currentTimeMs: Long,
        playingMediaId: Long = currentTimeMs,
    ) { }

    /**
     * Called with the current bitrate of the media if available.
     */
    fun playbackBitrateChanged(bitrate: Int) { }

    /**
     * Called every time a discontinuity/transition has been detected
     *
     * The reason for the transition, if available, will be passed to the listener as a string
     */
    fun onPositionDiscontinuity(reason: String? = null) { }

    /**
     * Called every time frame rate is changed.
     */
    fun playbackFrameRateChanged(frameRate: Float) { }

    /**
     * Called whenever the player surface changes between fitting the screen and not.
     */
    fun onFullScreenChange(surfaceFitsScreen: Boolean) { }

    /**
     * Called whenever the player volume changed.
     */
    fun onPlayerVolumeChanged(playerVolume: Float) { }

    /**
     * Called whenever an end of event marker is received.
     */
    fun onEndOfEventMarkerReceived(time: Long) { }


    /**
     * Called when the SSAI session has been released.
     */
    fun onSSAISessionReleased() { }

    /**
     * Provides ads services with an opportunity to inject views for overlay display
     */
    override fun provideAdvertisingOverlayViews(): List<Any> = emptyList()

    /**
     * Indicates that the player has encountered an error during ad insertion
     */
    override fun onAdInsertionException(exception: AdInsertionException) =
        super.onAdInsertionException(exception)

    /**
     * Forwards to the default body in AdEventListener. A Kotlin super call to an interface method
     * compiles only when that method has a body, so implementers may leave this and the ad
     * callbacks below unimplemented.
     */
    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) =
        super.onAdBreakDataReceived(adBreaks)

    override fun onAdBreakEnded(adBreak: AdBreakData) =
        super.onAdBreakEnded(adBreak)

    override fun onAdBreakStarted(adBreak: AdBreakData) =
        super.onAdBreakStarted(adBreak)

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) =
        super.onAdEnded(adData, adBreak)

    /**
     * adData is nullable here, unlike the other ad callbacks, so an error can be reported for a
     * break with no specific ad attached.
     */
    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) =
        super.onAdError(error, adData, adBreak)

    override fun onAdPositionUpdate(adPosition: Long, adBreakPosition: Long, adData: AdData, adBreak: AdBreakData) =
        super.onAdPositionUpdate(adPosition, adBreakPosition, adData, adBreak)

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) =
        super.onAdSkipped(adData, adBreak)

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) =
        super.onAdStarted(adData, adBreak)
}
