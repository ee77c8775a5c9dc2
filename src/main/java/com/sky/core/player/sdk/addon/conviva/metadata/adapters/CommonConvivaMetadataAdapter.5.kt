/*
 * Turns each player, ad and session event into one call of dispatchCall, passing a fixed numeric
 * id first and then the event's arguments in declared order. Each event except
 * nativePlayerIsBuffering exists twice: an AddonMetadataAdapter override that takes and returns
 * Any?, and an overload taking CommonData whose result is cast back to CommonData. The two
 * versions of one event carry different ids, so the id that reaches the dispatcher depends on the
 * static type of the caller's data argument and, for ranges, lists and maps, on the collection's
 * type as well. The class declares no fields, so calls share nothing here and need no order;
 * CommonData carries the player, asset and session values into each call.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.session.VideoStartUpTime
import ij.AdCue
import com.sky.core.player.addon.common.adbreak.AdData
import ij.AdvertisingConfig
import ij.AdvertisingSettings
import com.sky.core.player.addon.common.ads.MediaItem
import ij.DeviceHealthEvent
import ij.ExternalPlayback
import ij.MediaSource2
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.playback.ScreenMode
import ij.SessionItem2
import com.sky.core.player.addon.common.session.StartupMilestone
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.data.ClientData

// Conviva metadata adapter. Every event handler, the Any-typed overrides as
// well as the typed ones, hands its arguments to the shared dispatcher under
// its own numeric id; the typed handlers cast the result to CommonData.
class CommonConvivaMetadataAdapter : AddonMetadataAdapter {

    /**
     * Reached whenever data is not statically CommonData, including a CommonData held in an Any?
     * variable. The event then goes out under 304210, while the CommonData overload of the same
     * event uses 388446, and the result comes back uncast.
     */
    override fun playbackCurrentTimeChanged(data: Any?, currentTime: Long): Any? =
        dispatchCall(304210, data, currentTime)

    override fun updatePrefetchStage(data: Any?, prefetchStage: PrefetchStage): Any? =
        dispatchCall(641926, data, prefetchStage)

    override fun sessionWillStart(data: Any?, assetMetadata: MediaItem?): Any? =
        dispatchCall(148100, data, assetMetadata)

    override fun updateAssetMetadata(data: Any?, assetMetadata: MediaItem?): Any? =
        dispatchCall(148949, data, assetMetadata)

    /**
     * The dispatcher receives data, playoutResponse and assetMetadata in that order. The typed
     * sessionDidStart sends the same layout under id 62 instead of 745609, so only the id tells
     * the two routes apart.
     */
    override fun sessionDidStart(data: Any?, playoutResponse: PlaybackRequest, assetMetadata: MediaItem?): Any? =
        dispatchCall(745609, data, playoutResponse, assetMetadata)

    override fun sessionWillRetry(data: Any?, error: CommonPlayerError): Any? =
        dispatchCall(678397, data, error)

    override fun sessionDidRetry(data: Any?, playoutResponse: PlaybackRequest, assetMetadata: MediaItem?): Any? =
        dispatchCall(237715, data, playoutResponse, assetMetadata)

    /**
     * The star projection accepts a range of any element type. A CommonData caller passing an
     * IntRange therefore lands here under 357179, and only a ClosedRange<Long> reaches the typed
     * overload's 283882.
     */
    override fun seekableRangeChanged(data: Any?, range: ClosedRange<*>): Any? =
        dispatchCall(357179, data, range)

    override fun playbackCurrentTimeChangedWithoutSSAI(data: Any?, currentTime: Long): Any? =
        dispatchCall(498408, data, currentTime)

    override fun onAdInsertionException(data: Any?, exception: AdInsertionException): Any? =
        dispatchCall(370437, data, exception)

    /**
     * A null reason is kept as a null element of the vararg array rather than dropped, so the
     * dispatcher still receives two arguments after the id.
     */
    override fun onPositionDiscontinuity(data: Any?, reason: String?): Any? =
        dispatchCall(4994, data, reason)

    override fun onStartupMilestone(data: Any?, milestone: StartupMilestone): Any? =
        dispatchCall(206854, data, milestone)

    override fun onBookmarkSet(data: Any?, bookmark: Long?): Any? =
        dispatchCall(109126, data, bookmark)

    override fun onTimedMetaData(data: Any?, timedMetaData: CommonTimedMetaData): Any? =
        dispatchCall(206894, data, timedMetaData)

    override fun onLiveEdgeDeltaUpdated(data: Any?, delta: Long): Any? =
        dispatchCall(505278, data, delta)

    override fun onAdCueProcessed(data: Any?, adCue: AdCue): Any? =
        dispatchCall(669190, data, adCue)

    /**
     * After the id come data, position, timestamp, adData and adBreak. The typed overload puts its
     * totalDuration in the slot filled here by timestamp.
     */
    override fun onAdPositionUpdate(data: Any?, position: Long, timestamp: Long, adData: AdData, adBreak: AdBreakData): Any? =
        dispatchCall(221062, data, position, timestamp, adData, adBreak)

    override fun onCdnSwitched(data: Any?, fromCdn: String, toCdn: String, error: CommonPlayerError): Any? =
        dispatchCall(146494, data, fromCdn, toCdn, error)

    /**
     * Each ad event is forwarded on its own. Nothing here checks that an onAdStarted is later
     * matched by onAdEnded, onAdSkipped or onAdError for the same adData.
     */
    override fun onAdStarted(data: Any?, adData: AdData, adBreak: AdBreakData): Any? =
        dispatchCall(64217, data, adData, adBreak)

    override fun onAdEnded(data: Any?, adData: AdData, adBreak: AdBreakData): Any? =
        dispatchCall(631848, data, adData, adBreak)

    override fun onAdSkipped(data: Any?, adData: AdData, adBreak: AdBreakData): Any? =
        dispatchCall(512355, data, adData, adBreak)

    /**
     * adData may be null while adBreak may not. Both are forwarded after error in that order, with
     * a null adData kept as a null argument.
     */
    override fun onAdError(data: Any?, error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData): Any? =
        dispatchCall(86613, data, error, adData, adBreak)

    /**
     * Events without a payload pass only data, so the dispatcher gets a single argument after id
     * 126219.
     */
    override fun skipCurrentAdBreak(data: Any?): Any? =
        dispatchCall(126219, data)

    /**
     * Started, shown and ended for a non-linear ad are three separate ids, and the same
     * NonLinearAdData object is passed on by reference in each call.
     */
    override fun onNonLinearAdStarted(data: Any?, nonLinearAd: NonLinearAdData): Any? =
        dispatchCall(520298, data, nonLinearAd)

    override fun onNonLinearAdShown(data: Any?, nonLinearAd: NonLinearAdData): Any? =
        dispatchCall(602455, data, nonLinearAd)

    override fun onNonLinearAdEnded(data: Any?, nonLinearAd: NonLinearAdData): Any? =
        dispatchCall(475480, data, nonLinearAd)

    override fun onAdBreakStarted(data: Any?, adBreak: AdBreakData): Any? =
        dispatchCall(377893, data, adBreak)

    override fun onAdBreakEnded(data: Any?, adBreak: AdBreakData): Any? =
        dispatchCall(721464, data, adBreak)

    /**
     * Takes List<*>, so a CommonData caller with a list not typed as List<AdBreakData> resolves here
     * rather than to the typed overload.
     */
    override fun onAdBreakDataReceived(data: Any?, adBreaks: List<*>): Any? =
        dispatchCall(295728, data, adBreaks)

    override fun onAdBreaksForPlaybackStartReceived(data: Any?, adBreaks: List<*>): Any? =
        dispatchCall(728939, data, adBreaks)

    override fun onDroppedFrames(data: Any?, droppedFrames: Int): Any? =
        dispatchCall(228779, data, droppedFrames)

    /**
     * A CommonData caller whose list is not statically typed as List<VideoStartUpTime>
     * resolves here instead of to the typed overload.
     */
    override fun onSessionVideoStartUpTimeGathered(data: Any?, notifiers: List<*>): Any? =
        dispatchCall(692308, data, notifiers)

    /**
     * Map<*, *> accepts any key and value types. For example, a Map<String, Any?> or a map with
     * Int keys sent with a CommonData still resolves here under 707279.
     */
    override fun onStartupOptionsChanged(data: Any?, options: Map<*, *>): Any? =
        dispatchCall(707279, data, options)

    override fun onUserMetadataReceived(data: Any?, userMetadata: ClientData): Any? =
        dispatchCall(714851, data, userMetadata)

    override fun onExternalPlaybackStarted(data: Any?, externalPlayback: ExternalPlayback): Any? =
        dispatchCall(736707, data, externalPlayback)

    override fun onExternalPlaybackEnded(data: Any?, externalPlayback: ExternalPlayback): Any? =
        dispatchCall(146654, data, externalPlayback)

    override fun onDeviceHealthUpdate(data: Any?, healthEvent: DeviceHealthEvent): Any? =
        dispatchCall(714215, data, healthEvent)

    /**
     * Start and end of a user-input wait are two calls with separate ids. This class keeps no
     * record of whether a wait is open, so an unmatched start or end is forwarded like any other.
     */
    override fun onUserInputWaitStart(data: Any?): Any? =
        dispatchCall(722319, data)

    override fun onUserInputWaitEnd(data: Any?): Any? =
        dispatchCall(670035, data)

    /**
     * The error and its resolution travel under different ids with the same AddonError argument.
     * Linking them is up to whatever consumes the dispatch.
     */
    override fun onAddonError(data: Any?, addonError: AddonError): Any? =
        dispatchCall(437671, data, addonError)

    override fun onAddonErrorResolved(data: Any?, addonError: AddonError): Any? =
        dispatchCall(714026, data, addonError)

    /**
     * mediaSource is passed before playoutResponse. The typed overload keeps that order, so the
     * argument positions match between the two ids.
     */
    override fun nativePlayerWillLoad(data: Any?, mediaSource: MediaSource2, playoutResponse: PlaybackRequest): Any? =
        dispatchCall(250758, data, mediaSource, playoutResponse)

    override fun nativePlayerVolumeDidChange(data: Any?, volume: Float): Any? =
        dispatchCall(706365, data, volume)

    override fun nativePlayerWillSeek(data: Any?, position: Long): Any? =
        dispatchCall(34163, data, position)

    /**
     * This event has no CommonData overload. Every call, whatever the static type of data, goes
     * out under 71498 and returns Any? uncast.
     */
    override fun nativePlayerIsBuffering(data: Any?): Any? =
        dispatchCall(71498, data)

    override fun nativePlayerWillPlay(data: Any?): Any? =
        dispatchCall(534584, data)

    override fun nativePlayerWillPause(data: Any?): Any? =
        dispatchCall(407609, data)

    override fun nativePlayerWillStop(data: Any?): Any? =
        dispatchCall(288113, data)

    override fun nativePlayerWillSetAudioTrack(data: Any?): Any? =
        dispatchCall(549526, data)

    override fun sessionFailedToRetry(data: Any?, error: CommonPlayerError): Any? =
        dispatchCall(349755, data, error)

    override fun onSessionKilled(data: Any?): Any? =
        dispatchCall(505574, data)

    override fun onScreenStateChanged(data: Any?, screenState: ScreenMode): Any? =
        dispatchCall(520467, data, screenState)

    /**
     * advertisingSettings may be null and is forwarded as a null argument. advertisingConfig
     * cannot be null under this signature.
     */
    override fun updateAdvertisingConfiguration(data: Any?, advertisingConfig: AdvertisingConfig, advertisingSettings: AdvertisingSettings?): Any? =
        dispatchCall(552273, data, advertisingConfig, advertisingSettings)

    override fun sessionWillEnd(data: Any?): Any? =
        dispatchCall(596235, data)

    override fun onSessionErrored(data: Any?): Any? =
        dispatchCall(684827, data)

    override fun onSessionEndAfterContentFinished(data: Any?): Any? =
        dispatchCall(184402, data)

    override fun onSSAISessionReleased(data: Any?): Any? =
        dispatchCall(647430, data)

    /**
     * Returns whatever the dispatcher yields under 14140 as Any?, with no conversion to Boolean.
     */
    override fun shouldSessionEnd(data: Any?): Any? =
        dispatchCall(14140, data)

    override fun onEndOfEventMarkerReceived(data: Any?, markerTime: Long): Any? =
        dispatchCall(393104, data, markerTime)

    /**
     * Lets the caller choose the id. The spread passes the caller's arguments on as separate
     * elements, so dispatch(62, d, r, m) reaches dispatchCall exactly as the typed sessionDidStart
     * does, but without the cast. No id is validated here.
     */
    override fun dispatch(id: Int, vararg data: Any?): Any? =
        dispatchCall(id, *data)

    /**
     * The cast gives each typed overload a CommonData return type. If the dispatcher returns null
     * or any other type, the call throws at the cast instead of returning. Here a CommonData with
     * a Long time goes out under 388446.
     */
    fun playbackCurrentTimeChanged(data: CommonData, currentTime: Long) = dispatchCall(388446, data, currentTime) as CommonData
    fun updatePrefetchStage(data: CommonData, prefetchStage: PrefetchStage) = dispatchCall(82230, data, prefetchStage) as CommonData
    fun sessionWillStart(data: CommonData, assetMetadata: MediaItem?) = dispatchCall(67287, data, assetMetadata) as CommonData
    fun updateAssetMetadata(data: CommonData, assetMetadata: MediaItem?) = dispatchCall(52353, data, assetMetadata) as CommonData
    fun sessionDidStart(
        data: CommonData,
        playoutResponse: PlaybackRequest,
        assetMetadata: MediaItem?
    ) = dispatchCall(62, data, playoutResponse, assetMetadata) as CommonData

    /**
     * The parameter is named mediaError here but error in the override. Only callers using named
     * arguments see the difference.
     */
    fun sessionWillRetry(data: CommonData, mediaError: CommonPlayerError) =
        dispatchCall(89693, data, mediaError) as CommonData

    fun sessionFailedToRetry(data: CommonData, error: CommonPlayerError) =
        dispatchCall(455672, data, error) as CommonData

    fun onSessionKilled(data: CommonData) =
        dispatchCall(605039, data) as CommonData

    fun sessionDidRetry(
        data: CommonData,
        playoutResponse: PlaybackRequest,
        assetMetadata: MediaItem?
    ) = dispatchCall(657333, data, playoutResponse, assetMetadata) as CommonData

    /**
     * ClosedRange is invariant, so only a value statically typed ClosedRange<Long>, such as
     * 0L..5000L, binds here. An IntRange like 0..5000 falls to the star-projected override.
     */
    fun seekableRangeChanged(
        data: CommonData,
        range: ClosedRange<Long>
    ) = dispatchCall(283882, data, range) as CommonData

    fun playbackCurrentTimeChangedWithoutSSAI(
        data: CommonData,
        currentTimeMs: Long
    ) = dispatchCall(522889, data, currentTimeMs) as CommonData

    fun onAdInsertionException(
        data: CommonData,
        exception: AdInsertionException
    ) = dispatchCall(619955, data, exception) as CommonData

    fun onPositionDiscontinuity(
        data: CommonData,
        reason: String?
    ) = dispatchCall(702131, data, reason) as CommonData

    fun onStartupMilestone(
        data: CommonData,
        milestone: StartupMilestone
    ) = dispatchCall(582634, data, milestone) as CommonData

    /**
     * Because the parameter is Long?, a CommonData caller with a null bookmark still takes this
     * overload and id 634899, and the null is forwarded as an argument.
     */
    fun onBookmarkSet(data: CommonData, playheadTimeMs: Long?) =
        dispatchCall(634899, data, playheadTimeMs) as CommonData

    fun onTimedMetaData(
        data: CommonData,
        timedMetaData: CommonTimedMetaData
    ) = dispatchCall(298814, data, timedMetaData) as CommonData

    fun onLiveEdgeDeltaUpdated(
        data: CommonData,
        liveEdgeDeltaMs: Long
    ) = dispatchCall(530340, data, liveEdgeDeltaMs) as CommonData

    fun onAdCueProcessed(
        data: CommonData,
        adCue: AdCue
    ) = dispatchCall(582607, data, adCue) as CommonData

    /**
     * The parameter names differ from the override's (totalDuration against timestamp, adBreakData
     * against adBreak), but the positional order is identical. The dispatcher can only tell the
     * two routes apart by 171816 versus 221062.
     */
    fun onAdPositionUpdate(
        data: CommonData,
        position: Long,
        totalDuration: Long,
        adData: AdData,
        adBreakData: AdBreakData,
    ) = dispatchCall(171816, data, position, totalDuration, adData, adBreakData) as CommonData

    fun onCdnSwitched(
        data: CommonData,
        fromCdn: String,
        toCdn: String,
        error: CommonPlayerError,
    ) = dispatchCall(478051, data, fromCdn, toCdn, error) as CommonData

    fun onAdStarted(data: CommonData, adData: AdData, adBreak: AdBreakData) =
        dispatchCall(7500, data, adData, adBreak) as CommonData

    fun onAdEnded(data: CommonData, adData: AdData, adBreak: AdBreakData) =
        dispatchCall(291317, data, adData, adBreak) as CommonData

    fun onAdSkipped(data: CommonData, adData: AdData, adBreak: AdBreakData) =
        dispatchCall(403356, data, adData, adBreak) as CommonData

    /**
     * As in the override, adData is nullable, so an error with no current ad still takes this
     * CommonData route under 104593.
     */
    fun onAdError(data: CommonData, error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) =
        dispatchCall(104593, data, error, adData, adBreak) as CommonData

    /**
     * This event names an action, yet it follows the same contract as the others: it hands data to
     * the dispatcher and expects a CommonData back.
     */
    fun skipCurrentAdBreak(data: CommonData) = dispatchCall(119572, data) as CommonData

    fun onNonLinearAdStarted(data: CommonData, nonLinearAd: NonLinearAdData) = dispatchCall(74734, data, nonLinearAd) as CommonData

    fun onNonLinearAdShown(data: CommonData, nonLinearAd: NonLinearAdData) = dispatchCall(194237, data, nonLinearAd) as CommonData

    fun onNonLinearAdEnded(data: CommonData, nonLinearAd: NonLinearAdData) = dispatchCall(507934, data, nonLinearAd) as CommonData

    fun onAdBreakStarted(data: CommonData, adBreak: AdBreakData) =
        dispatchCall(664764, data, adBreak) as CommonData

    fun onAdBreakEnded(data: CommonData, adBreak: AdBreakData) =
        dispatchCall(560197, data, adBreak) as CommonData

    /**
     * Applies only when the list is statically a List<AdBreakData>. Otherwise the Any? override with
     * id 295728 is chosen.
     */
    fun onAdBreakDataReceived(data: CommonData, adBreaks: List<AdBreakData>) =
        dispatchCall(731983, data, adBreaks) as CommonData

    /**
     * List is covariant in its element, so a list of an AdBreakData subtype would still bind here.
     * A List<Any> or List<*> falls to the override under 728939.
     */
    fun onAdBreaksForPlaybackStartReceived(data: CommonData, adBreaks: List<AdBreakData>) =
        dispatchCall(246501, data, adBreaks) as CommonData

    fun onDroppedFrames(data: CommonData, droppedFrames: Int) = dispatchCall(82196, data, droppedFrames) as CommonData

    /**
     * The parameter is named adBreaks, but its elements are VideoStartUpTime. Named-argument
     * callers must use adBreaks.
     */
    fun onSessionVideoStartUpTimeGathered(data: CommonData, adBreaks: List<VideoStartUpTime>) = dispatchCall(119555, data, adBreaks) as CommonData

    /**
     * Map is covariant in its value type but not its key, so a Map<String, String> binds here
     * under 433255, while a Map<String, Any?> does not.
     */
    fun onStartupOptionsChanged(data: CommonData, startupOptions: Map<String, Any>) = dispatchCall(433255, data, startupOptions) as CommonData

    fun onUserMetadataReceived(data: CommonData, userMetadata: ClientData) = dispatchCall(254003, data, userMetadata) as CommonData

    fun onExternalPlaybackStarted(data: CommonData, externalPlayback: ExternalPlayback) =
        dispatchCall(201703, data, externalPlayback) as CommonData

    fun onExternalPlaybackEnded(data: CommonData, externalPlayback: ExternalPlayback) =
        dispatchCall(37384, data, externalPlayback) as CommonData

    fun onDeviceHealthUpdate(data: CommonData, deviceHealthEvent: DeviceHealthEvent) =
        dispatchCall(560211, data, deviceHealthEvent) as CommonData

    fun onUserInputWaitStart(data: CommonData) =
        dispatchCall(112091, data) as CommonData

    fun onUserInputWaitEnd(data: CommonData) =
        dispatchCall(246532, data) as CommonData

    fun onAddonError(data: CommonData, addonError: AddonError) =
        dispatchCall(194226, data, addonError) as CommonData

    fun onAddonErrorResolved(data: CommonData, addonError: AddonError) =
        dispatchCall(306262, data, addonError) as CommonData

    /**
     * The last parameter is named playoutResponseData here but playoutResponse in the override.
     * Positional calls are unaffected.
     */
    fun nativePlayerWillLoad(
        data: CommonData,
        mediaSource: MediaSource2,
        playoutResponseData: PlaybackRequest
    ) = dispatchCall(567659, data, mediaSource, playoutResponseData) as CommonData

    fun nativePlayerVolumeDidChange(data: CommonData, volume: Float) = dispatchCall(395871, data, volume) as CommonData

    fun nativePlayerWillSeek(data: CommonData, position: Long) = dispatchCall(328654, data, position) as CommonData

    fun nativePlayerWillPlay(data: CommonData) = dispatchCall(545254, data) as CommonData

    fun nativePlayerWillPause(data: CommonData) = dispatchCall(687164, data) as CommonData

    fun nativePlayerWillStop(data: CommonData) = dispatchCall(74710, data) as CommonData

    fun nativePlayerWillSetAudioTrack(data: CommonData) = dispatchCall(582601, data) as CommonData
    /**
     * ScreenMode goes through unchanged. The two routes differ only in id, 351090 here against
     * 520467 in the override.
     */
    fun onScreenStateChanged(data: CommonData, screenState: ScreenMode) =
        dispatchCall(351090, data, screenState) as CommonData

    fun updateAdvertisingConfiguration(
        data: CommonData,
        advertisingConfig: AdvertisingConfig,
        advertisingSettings: AdvertisingSettings?
    ) = dispatchCall(702155, data, advertisingConfig, advertisingSettings) as CommonData

    fun sessionWillEnd(data: CommonData) =
        dispatchCall(22471, data) as CommonData

    fun onSessionErrored(data: CommonData) =
        dispatchCall(336154, data) as CommonData

    fun onSessionEndAfterContentFinished(data: CommonData) =
        dispatchCall(649851, data) as CommonData

    fun onSSAISessionReleased(data: CommonData) =
        dispatchCall(89674, data) as CommonData
    /**
     * The parameter is named commonData rather than data, unlike every other typed overload.
     * Named-argument callers must use commonData.
     */
    fun shouldSessionEnd(commonData: CommonData) = dispatchCall(493021, commonData) as CommonData

    /**
     * markerPosition fills the slot the override calls markerTime. Both are Long and sit in the
     * same position after data.
     */
    fun onEndOfEventMarkerReceived(data: CommonData, markerPosition: Long) = dispatchCall(440709, data, markerPosition) as CommonData

    /**
     * A plain class, not a data class, so it has no generated equals, copy or componentN. Two
     * instances with identical fields compare unequal under ==. Every property is val with no
     * default, so a changed value needs a new instance built with all sixteen constructor
     * arguments, including explicit nulls for the six nullable ones.
     */
    class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        val assetMetadata: MediaItem?,
        val assetDurationInSeconds: Long?,
        val assetDurationInMillis: Long?,
        val durationChangedMetadata: Map<String, Any>,
        val commonSessionItem: SessionItem2,
        val serviceKey: String?,
        val contentId: String?,
        val applicationVersion: String,
        val applicationBuildVersion: String?,
    )
}
