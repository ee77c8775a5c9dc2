/*
 * Lets an addon fold player, session and ad events into its own metadata value of type M. Each
 * method takes the current value plus an event payload and returns the value to use next, so a
 * caller threads one value through successive calls and keeps whatever comes back. setSession is
 * the only method that takes no metadata, so it is where a value comes from in the first place.
 * Apart from setSession and setPlayoutResponse, every method has a default body that returns its
 * input unchanged, so an implementer overrides only the events it tracks. The companion's upcast
 * lets an adapter over a narrower type stand where a wider one is expected.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.session.PrefetchStage
import tracks.AudioTrack
import tracks.TextTrack
import playout.PlayoutResponse
import ranges.Range
import session.Info
import com.sky.core.player.sdk.data.SessionItem
import session.SessionOptions
import com.sky.core.player.sdk.data.UserMetadata
import events.Event
import ads.Ad
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.ads.CompanionAd
import ads.CompanionAdBreak
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import ads.SsaiConfiguration
import ads.SsaiStrategy
import playback.Milestone
import playback.PlaybackMode
import playback.UserExperience
import errors.AdInsertionException
import errors.ErrorInfo
import issues.AdError
import issues.Warning
import timing.Time
import asset.AssetMetadata
import device.DeviceHealth
import device.DisplayProperties
import device.MediaRouteInfo
import device.Screen
import device.ScreenState
import device.TimedMetadata
import cues.AdCue
import sessionmetadata.SessionMetadata

/**
 * The Any bound keeps M non-null, so every default body can return its metadata argument as is,
 * with no null case.
 */
interface AddonMetadataAdapter<M : Any> {

    /**
     * The break being cleared is passed in, so an implementation can drop only that break's data
     * and keep the data of other breaks.
     */
    fun clearAdBreak(metadata: M, adBreak: AdBreakData): M = metadata

    fun clearAds(metadata: M): M = metadata

    fun clearBuffering(metadata: M): M = metadata

    fun clearDeviceState(metadata: M): M = metadata

    fun clearEvents(metadata: M): M = metadata

    fun clearFailover(metadata: M): M = metadata

    fun clearMetrics(metadata: M): M = metadata

    fun clearNonLinearAd(metadata: M, nonLinearAdData: NonLinearAdData): M = metadata

    fun clearPlaybackState(metadata: M): M = metadata

    fun clearPlayer(metadata: M): M = metadata

    fun clearPosition(metadata: M): M = metadata

    fun clearSeek(metadata: M): M = metadata

    fun clearSessionData(metadata: M): M = metadata

    fun clearSessionState(metadata: M): M = metadata

    fun clearVolume(metadata: M): M = metadata

    /**
     * Grouped with the clear methods; like them, it returns the input unchanged unless overridden.
     */
    fun resetCdn(metadata: M): M = metadata

    /**
     * Linear-ad hooks take both the Ad and its AdBreakData, so an implementation can file per-ad
     * state under the right break.
     */
    fun setAdAttempt(metadata: M, adData: Ad, adBreak: AdBreakData): M = metadata

    fun setAdBreak(metadata: M, adBreak: AdBreakData): M = metadata

    fun setAdBreakStart(metadata: M, adBreak: AdBreakData): M = metadata

    /**
     * Companion variants take CompanionAd and CompanionAdBreak rather than the linear Ad and
     * AdBreakData types, so they are kept apart from the linear hooks.
     */
    fun setAdBreakTiming(metadata: M, adData: CompanionAd, adBreak: CompanionAdBreak): M = metadata

    fun setAdBreaks(metadata: M, adBreaks: List<AdBreakData>): M = metadata

    fun setAdCompletion(metadata: M, adData: Ad, adBreak: AdBreakData): M = metadata

    fun setAdCue(metadata: M, adCue: AdCue): M = metadata

    /**
     * adData is nullable, so an implementation must handle an error that arrives with a break but
     * no ad.
     */
    fun setAdError(metadata: M, error: AdError, adData: Ad?, adBreak: AdBreakData): M = metadata

    fun setAdPlayback(metadata: M, adData: Ad, adBreak: AdBreakData): M = metadata

    /**
     * Both positions arrive in one call, so an override can record them together and never hold
     * one updated without the other.
     */
    fun setAdPositions(metadata: M, adPosition: Long, adBreakPosition: Long, adData: Ad, adBreak: AdBreakData): M = metadata

    fun setAdStartState(metadata: M, adData: Ad, adBreak: AdBreakData): M = metadata

    fun setAdWithBreak(metadata: M, adData: CompanionAd, adBreak: CompanionAdBreak): M = metadata

    /**
     * assetMetadata may be null here and in setAssetMetadata, so overrides must accept a missing
     * asset.
     */
    fun setAssetInfo(metadata: M, assetMetadata: AssetMetadata?): M = metadata

    fun setAssetMetadata(metadata: M, assetMetadata: AssetMetadata?): M = metadata

    fun setAttributes(metadata: M, attributes: Map<String, Any>): M = metadata

    fun setAudioTrack(metadata: M, audioTrack: AudioTrack): M = metadata

    fun setBitrate(metadata: M, bitrateBps: Int): M = metadata

    fun setCompanionAd(
        metadata: M,
        companionAdPosition: Long,
        companionAdBreakPosition: Long,
        companionAdData: CompanionAd,
        companionAdBreakData: CompanionAdBreak
    ): M = metadata

    fun setCompanionAdBreak(metadata: M, companionAdBreakData: CompanionAdBreak): M = metadata

    fun setCompanionBreak(metadata: M, companionAdBreakData: CompanionAdBreak): M = metadata

    fun setCompanionBreakStart(metadata: M, companionAdBreakData: CompanionAdBreak): M = metadata

    /**
     * Both clocks come in one call so they stay paired; for example an override could store 90000
     * and 60000 side by side rather than updating them separately.
     */
    fun setCurrentTime(metadata: M, currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long): M = metadata

    fun setCustomAttributes(metadata: M, attributes: Map<String, Any>): M = metadata

    fun setDeviceHealth(metadata: M, deviceHealth: DeviceHealth): M = metadata

    fun setDisplayProperties(metadata: M, displayProperties: DisplayProperties): M = metadata

    fun setDroppedFrames(metadata: M, onDroppedFrames: Int): M = metadata

    fun setDuration(metadata: M, durationInMilliseconds: Long): M = metadata

    fun setEndReason(metadata: M, reason: String?): M = metadata

    fun setErrorCode(metadata: M, error: AdError): M = metadata

    fun setErrorInfo(metadata: M, error: ErrorInfo): M = metadata

    fun setErrorSummary(metadata: M, error: AdError): M = metadata

    fun setEvent(metadata: M, event: Event): M = metadata

    fun setException(metadata: M, exception: AdInsertionException): M = metadata

    fun setFailover(metadata: M, failoverUrl: String, failoverCdn: String, error: AdError): M = metadata

    fun setFatalError(metadata: M, error: ErrorInfo): M = metadata

    fun setFrameRate(metadata: M, frameRate: Float): M = metadata

    fun setInfo(metadata: M, info: Info): M = metadata

    fun setLastEvent(metadata: M, event: Event): M = metadata

    fun setLiveEdgeDelta(metadata: M, liveEdgeDelta: Long): M = metadata

    fun setMarkerPosition(metadata: M, markerPositionInMillis: Long): M = metadata

    fun setMediaRoute(metadata: M, mediaRouteInfo: MediaRouteInfo): M = metadata

    fun setMilestone(metadata: M, milestone: Milestone): M = metadata

    fun setNonLinearAd(metadata: M, nonLinearAdData: NonLinearAdData): M = metadata

    fun setNonLinearAdStart(metadata: M, nonLinearAdData: NonLinearAdData): M = metadata

    fun setOptions(metadata: M, options: Map<String, Any>): M = metadata

    fun setPlaybackError(metadata: M, error: AdError): M = metadata

    fun setPlaybackSpeed(metadata: M, playbackSpeedRate: Float): M = metadata

    /**
     * Unlike setPlayoutResponse, this has a default, takes a nullable assetMetadata and also takes
     * the PlaybackMode.
     */
    fun setPlayout(metadata: M, playoutResponse: PlayoutResponse, assetMetadata: AssetMetadata?, mode: PlaybackMode): M = metadata

    /**
     * Abstract, so every implementation must handle a playout response; assetMetadata is non-null
     * here.
     */
    fun setPlayoutResponse(metadata: M, playoutResponse: PlayoutResponse, assetMetadata: AssetMetadata): M

    /**
     * Takes a nullable position, while setPositionMs below requires one, so only this overload has
     * to handle null.
     */
    fun setPosition(metadata: M, positionInMs: Long?): M = metadata

    fun setPositionMs(metadata: M, positionInMs: Long): M = metadata

    fun setPrefetchStage(metadata: M, prefetchStage: PrefetchStage): M = metadata

    fun setReportedMetrics(metadata: M, reportedMetrics: Map<String, Any>): M = metadata

    fun setScreen(metadata: M, screen: Screen): M = metadata

    fun setScreenInfo(metadata: M, screen: Screen): M = metadata

    fun setScreenState(metadata: M, screenState: ScreenState): M = metadata

    fun setSeekPosition(metadata: M, positionInMs: Long): M = metadata

    /**
     * The range is passed as a Range<Long>, so an override reads both of its bounds from this
     * single argument.
     */
    fun setSeekableRange(metadata: M, rangeInMilliseconds: Range<Long>): M = metadata

    /**
     * Abstract and without a metadata parameter: it builds an M from session data alone, and its
     * result is what the other methods then receive.
     */
    fun setSession(
        sessionItem: SessionItem,
        sessionOptions: SessionOptions,
        userMetadata: UserMetadata,
        sessionMetadata: SessionMetadata
    ): M

    /**
     * ssaiConfiguration is nullable, so an override must handle a strategy that arrives without a
     * configuration.
     */
    fun setSsaiStrategy(metadata: M, strategy: SsaiStrategy, ssaiConfiguration: SsaiConfiguration?): M = metadata

    /**
     * textTrack is nullable, unlike the audioTrack in setAudioTrack, so overrides must accept
     * null.
     */
    fun setTextTrack(metadata: M, textTrack: TextTrack?): M = metadata

    fun setTimedMetadata(metadata: M, timedMetaData: TimedMetadata): M = metadata

    fun setTimes(metadata: M, times: List<Time>): M = metadata

    fun setUserAgent(metadata: M, userAgent: String): M = metadata

    fun setUserExperience(metadata: M, userExperienceData: UserExperience): M = metadata

    /**
     * Width and height arrive together, so an override can store the size in one update.
     */
    fun setVideoSize(metadata: M, width: Int, height: Int): M = metadata

    fun setVolume(metadata: M, volume: Float): M = metadata

    /**
     * Like the other defaults, a warning is ignored unless an implementation overrides this.
     */
    fun setWarning(metadata: M, warning: Warning): M = metadata

    companion object {
        // Views an adapter over a subtype of metadata as an adapter over its supertype.
        fun <PRIVATE_DATA : DATA, DATA : Any> AddonMetadataAdapter<PRIVATE_DATA>.upcast(): AddonMetadataAdapter<DATA> {
            // Generic types are erased at runtime, so this cast performs no check and returns the
            // same adapter instance under the wider type.
            return this as AddonMetadataAdapter<DATA>
        }
    }
}
