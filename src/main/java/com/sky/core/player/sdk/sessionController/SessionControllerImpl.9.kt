package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap

import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting

import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning
import com.sky.core.player.sdk.log.VideoStartupTimeDataItem
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.ui.UiMode
import com.sky.core.player.sdk.util.ThreadScope

import ij.AdAction
import ij.AdBreak2
import ij.AdBreakData
import ij.AdBreakListener
import ij.AdData
import ij.AdEventData
import ij.AdEventListener
import ij.AdvertisingViews
import ij.DeviceHealthEvent
import ij.DispatchKeys
import ij.TimedMetaData

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

import org.kodein.di.DIAware

/**
 * Every public and internal member forwards to dispatchSessionAction with a fixed integer and its
 * own arguments in declared order, with no logic of its own. The private state below is read and
 * written in this class only by accessMember.
 */
class SessionControllerImpl(
    private var sessionItem: SessionItem,
    private var options: SessionOptions,
    private val configuration: Configuration,
    private val sessionInjector: DIAware,
    private val threadScope: ThreadScope,
    private val tag: String,
    private var sessionListener: SessionEventListener?,
    private val asyncCoroutineScope: CoroutineScope,
    private val sessionPrecursor: SessionPrecursor,
    private val sessionRetryCache: SessionRetryCache,
    private val sessionContentManager: SessionContentManager
) : SessionControllerInternal, PlayerEngineItemListener, BufferingTimer.Listener, AdBreakListener {

    /**
     * Null until a value is assigned. It is read through accessMember index 30.
     */
    private var cachedMaximumBitrate: MaximumBitrate? = null

    /**
     * Null until set through accessMember index 65, which also accepts null to clear it.
     */
    private var internalPlayerEngineItem: PlayerEngineItem? = null

    /**
     * Zero until set through accessMember index 66.
     */
    private var lastRetryAttempt: Long = 0L

    /**
     * Null until assigned, so readers must handle the unset case separately from true and false.
     */
    private var overrideAutoPlay: Boolean? = null

    /**
     * The list is shared by reference through accessMember index 24, so it can change outside this
     * class.
     */
    private val adListeners = mutableListOf<AdEventListener>()

    /**
     * lateinit has no default value, so every read before the first assignment throws, including
     * the read through accessMember.
     */
    private lateinit var currentSeekableTimeRange: SeekableTimeRange

    /**
     * This member is visible for tests only. Production callers should go through seek.
     */
    @VisibleForTesting
    fun adBreakAwareSeek(
        position: Long,
        seekAround: Boolean,
        adBreaks: List<AdBreak2>
    ) {
        dispatchSessionAction(156850, position, seekAround, adBreaks)
    }

    override fun addAdvertEventListener(listener: AdEventListener) {
        dispatchSessionAction(545637, listener)
    }

    /**
     * The list is shared by reference through accessMember index 22, so it can change outside this
     * class.
     */
    private val adBreaks = mutableListOf<AdBreak2>()

    override fun disableSubtitles() {
        dispatchSessionAction(75799)
    }

    override fun droppedFrames(count: Int) {
        dispatchSessionAction(359704, count)
    }

    override fun endWaitingForUserInput() {
        dispatchSessionAction(113299)
    }

    override val currentPosition: Long
        /**
         * The cast to non-null Long throws if the action returns null or another type. The error
         * surfaces here, not at the caller.
         */
        @UiThread get() = dispatchSessionAction(136298) as Long

    /**
     * The casts to non-null Boolean and Mutex in these accessors throw on a null or mistyped
     * result.
     */
    internal fun getErrorCanUnlockSessionMutex() = dispatchSessionAction(709557) as Boolean

    internal fun getSessionInitialized() = dispatchSessionAction(530302) as Boolean

    internal fun getSessionInitializedMutex() = dispatchSessionAction(246481) as Mutex

    internal fun getSessionTerminated() = dispatchSessionAction(410800) as Boolean

    override fun getThumbnailFor(
        time: Long,
        callback: (Bitmap) -> Unit
    ) {
        dispatchSessionAction(705318, time, callback)
    }

    /**
     * This is a nullable cast, so a null result passes through unchanged.
     */
    override val vSTLogs: String?
        get() = dispatchSessionAction(167664) as String?

    override val vSTTotals: List<VideoStartupTimeDataItem>
        get() = dispatchSessionAction(675557) as List<VideoStartupTimeDataItem>

    override val videoDimensions: Pair<Int, Int>
        /**
         * Pair's type arguments are erased at run time, so only the Pair itself is checked here. A
         * wrong component type fails where it is used.
         */
        @UiThread get() = dispatchSessionAction(548640) as Pair<Int, Int>

    override val volume: Float
        /**
         * The cast to non-null Float throws on a null result.
         */
        @UiThread get() = dispatchSessionAction(70661) as Float

    override fun hideDebugVideoView() {
        dispatchSessionAction(377166)
    }

    /**
     * The cast to non-null Boolean throws on a null result.
     */
    override fun isNearLiveEdge() = dispatchSessionAction(18932) as Boolean

    @VisibleForTesting
    fun isSeekAroundAdBreak(position: Long) = dispatchSessionAction(156855, position) as Boolean

    internal fun listenForPrecursorResponses() {
        dispatchSessionAction(313705)
    }

    override fun liveEdgeDeltaUpdated(delta: Long) {
        dispatchSessionAction(131071, delta)
    }

    override fun moveSubtitleVertically(offset: Int) {
        dispatchSessionAction(609234, offset)
    }

    override fun mute(muted: Boolean) {
        dispatchSessionAction(556965, muted)
    }

    override fun notifyWarning(title: String, message: String) {
        dispatchSessionAction(161200, title, message)
    }

    /**
     * This overload and the List overload below pass different integers. Kotlin picks between them
     * by the argument's static type.
     */
    override fun onAdBreakDataReceived(data: AdBreakData) {
        dispatchSessionAction(422702, data)
    }

    /**
     * The list is forwarded as the caller passed it, and no copy is taken here.
     */
    override fun onAdBreakDataReceived(adBreaks: List<AdBreak2>) {
        dispatchSessionAction(64191, adBreaks)
    }

    override fun onAdBreakEnded(adBreak: AdBreak2) {
        dispatchSessionAction(183698, adBreak)
    }

    override fun onAdBreakStarted(adBreak: AdBreak2) {
        dispatchSessionAction(661717, adBreak)
    }

    override fun onAdEnded(ad: AdData, adBreak: AdBreak2) {
        dispatchSessionAction(691601, ad, adBreak)
    }

    override fun onAdError(e: CommonPlayerError, ad: AdData?, adBreak: AdBreak2) {
        dispatchSessionAction(288277, e, ad, adBreak)
    }

    override fun onAdInsertionException(e: AdInsertionException) {
        dispatchSessionAction(422721, e)
    }

    override fun onAdPositionUpdate(
        position: Long,
        duration: Long,
        ad: AdData,
        adBreak: AdBreak2
    ) {
        dispatchSessionAction(213594, position, duration, ad, adBreak)
    }

    override fun onAdSkipped(ad: AdData, adBreak: AdBreak2) {
        dispatchSessionAction(288286, ad, adBreak)
    }

    override fun onAdStarted(ad: AdData, adBreak: AdBreak2) {
        dispatchSessionAction(706552, ad, adBreak)
    }

    override fun onBoundaryEventDetected(event: AdEventData, forward: Boolean) {
        dispatchSessionAction(482578, event, forward)
    }

    override fun onBufferingTimeout(timeout: Long, tag: String) {
        dispatchSessionAction(743997, timeout, tag)
    }

    override fun onBufferingTimerCancel(e: Throwable?, timeout: Long, tag: String) {
        dispatchSessionAction(236106, e, timeout, tag)
    }

    override fun onBufferingTimerStarted(timeout: Long, tag: String) {
        dispatchSessionAction(116603, timeout, tag)
    }

    override fun onDeviceHealthEventReceived(event: DeviceHealthEvent) {
        dispatchSessionAction(594710, event)
    }

    override fun onEndOfEventMarkerReceived(position: Long) {
        dispatchSessionAction(303477, position)
    }

    override fun onEventBoundaryError() {
        dispatchSessionAction(71954)
    }

    override fun onFullScreenChange(fullScreen: Boolean) {
        dispatchSessionAction(452909, fullScreen)
    }

    override fun onNewThumbnailData(data: Any) {
        dispatchSessionAction(714485, data)
    }

    override fun onPlayerVolumeChanged(volume: Float) {
        dispatchSessionAction(550220, volume)
    }

    @UiThread
    internal fun onPlayoutResponse(response: PlayoutResponse) {
        dispatchSessionAction(59760, response)
    }

    override fun onPositionDiscontinuity(reason: String?) {
        dispatchSessionAction(662272, reason)
    }

    override fun onSSAISessionReleased() {
        dispatchSessionAction(662369)
    }

    override fun onTimedMetaData(metaData: TimedMetaData) {
        dispatchSessionAction(266647, metaData)
    }

    @UiThread
    override fun onTracksChanged(
        audioTracks: List<AudioTrackMetaData>,
        textTracks: List<TextTrackMetaData>
    ) {
        dispatchSessionAction(528085, audioTracks, textTracks)
    }

    override fun onUiModeChanged(mode: UiMode) {
        dispatchSessionAction(184530, mode)
    }

    override fun pause() {
        dispatchSessionAction(677623)
    }

    override fun performAction(action: AdAction) {
        dispatchSessionAction(386344, action)
    }

    override fun play() {
        dispatchSessionAction(177228)
    }

    override fun playbackBitrateChanged(bitrate: Int) {
        dispatchSessionAction(438651, bitrate)
    }

    override fun playbackCurrentTimeChanged(position: Long, duration: Long) {
        dispatchSessionAction(528282, position, duration)
    }

    override fun playbackDrmError(e: PlaybackDrmError) {
        dispatchSessionAction(700073, e)
    }

    override fun playbackDurationChanged(
        previousRange: SeekableTimeRange,
        newRange: SeekableTimeRange
    ) {
        dispatchSessionAction(326626, previousRange, newRange)
    }

    override fun playbackError(e: PlayerError) {
        dispatchSessionAction(692608, e)
    }

    override fun playbackFrameRateChanged(frameRate: Float) {
        dispatchSessionAction(57744, frameRate)
    }

    override fun playbackHttpError(code: Int) {
        dispatchSessionAction(558168, code)
    }

    override fun playbackSeekStarted(from: Long, to: Long) {
        dispatchSessionAction(476013, from, to)
    }

    override fun playbackStateChanged(state: PlayerState) {
        dispatchSessionAction(169786, state)
    }

    override fun playbackWarning(warning: PlayerWarning) {
        dispatchSessionAction(117504, warning)
    }

    override fun playerCdnSwitched(audioUrl: String, videoUrl: String, error: PlayerError) {
        dispatchSessionAction(737433, audioUrl, videoUrl, error)
    }

    override fun playerDidSeek(position: Long) {
        dispatchSessionAction(632869, position)
    }

    /**
     * Only List is checked at run time. The element type is not checked, because List<Any> is
     * erased.
     */
    override fun provideAdvertisingOverlayViews() = dispatchSessionAction(640428) as List<Any>

    /**
     * The cast to non-null AdvertisingViews throws on a null result.
     */
    override fun provideAdvertisingViews() = dispatchSessionAction(132537) as AdvertisingViews

    /**
     * Null until assigned. It is read through accessMember index 42.
     */
    private var seekStart: Long? = null

    override fun removeAdvertEventListener(listener: AdEventListener) {
        dispatchSessionAction(640736, listener)
    }

    override fun removeSessionEventListener() {
        dispatchSessionAction(162787)
    }

    override fun resume() {
        dispatchSessionAction(521393)
    }

    /**
     * A null callback is passed through as is. seekBack and seekForward follow the same rule.
     */
    override fun seek(
        milliseconds: Long,
        seekAround: Boolean,
        callback: ((List<AdBreak2>) -> Unit)?
    ) {
        dispatchSessionAction(461722, milliseconds, seekAround, callback)
    }

    override fun seekBack(
        amount: Long,
        seekAround: Boolean,
        callback: ((List<AdBreak2>) -> Unit)?
    ) {
        dispatchSessionAction(162964, amount, seekAround, callback)
    }

    override fun seekForward(
        amount: Long,
        seekAround: Boolean,
        callback: ((List<AdBreak2>) -> Unit)?
    ) {
        dispatchSessionAction(626044, amount, seekAround, callback)
    }

    override fun seekTo(date: Date) {
        dispatchSessionAction(573767, date)
    }

    override fun seekToLive() {
        dispatchSessionAction(260072)
    }

    override fun seekToPlaybackStart() {
        dispatchSessionAction(177917)
    }

    override fun selectAudio(index: Int) {
        dispatchSessionAction(13608, index)
    }

    override fun selectSubtitle(index: Int) {
        dispatchSessionAction(394529, index)
    }

    /**
     * The setters for the mutex flag, initialized state and terminated state each forward one
     * Boolean and return nothing.
     */
    internal fun setErrorCanUnlockSessionMutex(value: Boolean) {
        dispatchSessionAction(14947, value)
    }

    /**
     * A null bitrate is forwarded unchanged together with sessionOnly.
     */
    fun setMaximumBitrate(bitrate: Long?, sessionOnly: Boolean) {
        dispatchSessionAction(179266, bitrate, sessionOnly)
    }

    internal fun setSessionInitialized(value: Boolean) {
        dispatchSessionAction(634876, value)
    }

    internal fun setSessionTerminated(value: Boolean) {
        dispatchSessionAction(455621, value)
    }

    override fun setVolume(volume: Float) {
        dispatchSessionAction(148559, volume)
    }

    /**
     * The cast to non-null Boolean throws on a null result.
     */
    override fun shouldSkipWatchedAdBreaks() = dispatchSessionAction(402533) as Boolean

    override fun showDebugVideoView() {
        dispatchSessionAction(663955)
    }

    override fun shutdown() {
        dispatchSessionAction(111259)
    }

    internal fun start() {
        dispatchSessionAction(500436)
    }

    override fun startWaitingForUserInput() {
        dispatchSessionAction(335421)
    }

    override fun stop() {
        dispatchSessionAction(634184)
    }

    override fun streamHasValidThumbnails() {
        dispatchSessionAction(387722)
    }

    override fun thumbnailCacheIsWarm() {
        dispatchSessionAction(469969)
    }

    companion object {
        // Gives code outside this class access to the controller's private members, selected by index;
        // args[0] is the controller, the remaining args are the member's arguments.
        @JvmStatic
        fun accessMember(memberIndex: Int, vararg args: Any?): Any? {
            // Stays null for members that return nothing, so a caller cannot tell a Unit action
            // from a property whose value is null by the result alone.
            var result: Any? = null
            // The divisor is computed at run time from DispatchKeys, so indexes are matched after
            // reduction modulo it, not as given. A zero divisor makes % throw ArithmeticException,
            // and a negative memberIndex leaves a negative remainder that matches no branch and
            // returns null.
            when (memberIndex % (0xde86398d.toInt() xor DispatchKeys.dispatchKey())) {
                // Every branch casts args[0] to this class. Any other object throws
                // ClassCastException, and too few args throws ArrayIndexOutOfBoundsException.
                17 -> (args[0] as SessionControllerImpl).bufferingAfterRetry()
                18 -> (args[0] as SessionControllerImpl).clearPlayerEngineItem()
                19 -> result = (args[0] as SessionControllerImpl)
                    .computeEndOfStreamBookmark(args[1] as Long, args[2] as Long, args[3] as Long?)
                20 -> (args[0] as SessionControllerImpl).disposeView()
                21 -> (args[0] as SessionControllerImpl).forEachAdListener(args[1] as (AdEventListener) -> Unit)
                // Returns the live list, not a copy, so changes made by the caller change this
                // controller's state. Case 24 does the same for adListeners.
                22 -> result = (args[0] as SessionControllerImpl).adBreaks
                23 -> result = (args[0] as SessionControllerImpl).getAdBreaksForLoadingPlayerEngineItem()
                24 -> result = (args[0] as SessionControllerImpl).adListeners
                25 -> result = (args[0] as SessionControllerImpl).getAddonManager()
                26 -> result = (args[0] as SessionControllerImpl).getAssetMetadata()
                27 -> result = (args[0] as SessionControllerImpl).asyncCoroutineScope
                28 -> result = (args[0] as SessionControllerImpl).getBookmarkService()
                29 -> result = (args[0] as SessionControllerImpl).getBufferingTimer()
                30 -> result = (args[0] as SessionControllerImpl).cachedMaximumBitrate
                31 -> result = (args[0] as SessionControllerImpl).getClock()
                32 -> result = (args[0] as SessionControllerImpl).configuration
                33 -> result = (args[0] as SessionControllerImpl).getCurrentPositionInMilliseconds()
                // Reading a lateinit property throws UninitializedPropertyAccessException if no
                // range has been assigned yet.
                34 -> result = (args[0] as SessionControllerImpl).currentSeekableTimeRange
                35 -> result = (args[0] as SessionControllerImpl).getHeartbeatPositionCallback(args[1] as PlaybackType)
                36 -> result = (args[0] as SessionControllerImpl).getMachine()
                37 -> result = (args[0] as SessionControllerImpl).getMatchingAdBreakFromPrivateState(args[1] as AdBreak2)
                38 -> result = (args[0] as SessionControllerImpl).options
                39 -> result = (args[0] as SessionControllerImpl).overrideAutoPlay
                40 -> result = (args[0] as SessionControllerImpl).getPlayerEngineItem()
                41 -> result = (args[0] as SessionControllerImpl).getPlayheadTriggerController()
                42 -> result = (args[0] as SessionControllerImpl).seekStart
                43 -> result = (args[0] as SessionControllerImpl).getSessionCapabilities()
                44 -> result = (args[0] as SessionControllerImpl).sessionContentManager
                45 -> result = (args[0] as SessionControllerImpl).sessionInjector
                46 -> result = (args[0] as SessionControllerImpl).sessionItem
                47 -> result = (args[0] as SessionControllerImpl).sessionListener
                48 -> result = (args[0] as SessionControllerImpl).sessionPrecursor
                49 -> result = (args[0] as SessionControllerImpl).sessionRetryCache
                50 -> result = (args[0] as SessionControllerImpl).tag
                51 -> result = (args[0] as SessionControllerImpl).threadScope
                52 -> result = (args[0] as SessionControllerImpl).getVideoStartupTimer()
                53 -> (args[0] as SessionControllerImpl).handlePrecursorResponse(args[1] as PrecursorSessionResponse)
                54 -> (args[0] as SessionControllerImpl).initPeriodicBookmarkingIfNeeded()
                55 -> (args[0] as SessionControllerImpl).initPlayerEngineItem(args[1] as PlayoutResponse, args[2] as PrefetchedItem?)
                56 -> result = (args[0] as SessionControllerImpl).mutateSessionOptionsForRetry(args[1] as PlayerError, args[2] as Long)
                57 -> (args[0] as SessionControllerImpl).notifyOnBookmarkSet(args[1] as Long?)
                58 -> (args[0] as SessionControllerImpl).onOverridePin()
                59 -> (args[0] as SessionControllerImpl).onPinCancelled()
                60 -> (args[0] as SessionControllerImpl).onPinSet(args[1] as String, args[2] as Boolean)
                61 -> (args[0] as SessionControllerImpl).processNonLinearAd()
                62 -> result = (args[0] as SessionControllerImpl).resolveJourneyContext()
                63 -> (args[0] as SessionControllerImpl).setAllowKeepScreenOn(args[1] as Boolean)
                64 -> (args[0] as SessionControllerImpl).setEndOfStreamBookmark(args[1] as Boolean)
                // Cases 65 and 66 are the only writers here, and they return null. Case 66 casts
                // to a non-null Long, so a null argument throws.
                65 -> (args[0] as SessionControllerImpl).internalPlayerEngineItem = args[1] as PlayerEngineItem?
                66 -> (args[0] as SessionControllerImpl).lastRetryAttempt = args[1] as Long
                else -> return null
            }
            // Any reduced index outside 17..66 has already returned null by this point, without
            // reading args.
            return result
        }
    }
}
