/*
 * Routes every AdBreakPolicyAddon callback through a typed static wrapper into one integer-keyed
 * dispatch that runs a default behaviour for that callback. Each wrapper packs the addon instance
 * and its arguments, instance first, into a vararg array and passes a constant from Keys. dispatch
 * reduces that key by a divisor derived from DispatchMask.mask() and handles indices 51 to 61; any
 * other index goes to dispatchRemaining, which handles 1 to 50 and returns null otherwise. Cases
 * cast arguments by position, so a wrapper and its case must agree on argument order and types.
 * Some cases only check types, some forward to a Defaults helper, and some return a fixed value.
 */
package com.sky.core.player.sdk.addon.adbreakpolicy

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.session.VideoStartUpTime
import com.sky.core.player.addon.common.data.CommonSessionOptions
import ij.AdCue
import com.sky.core.player.addon.common.error.AddonError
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
import ij.AdvertisingState
import ij.AdBreaksReceivedDefaults
import ij.AdCueProcessedDefaults
import ij.AddonErrorDefaults
import ij.AddonErrorResolvedDefaults
import ij.AdvertisingDisabledDefaults
import ij.AudioTrackSetDefaults
import ij.CdnSwitchedDefaults
import ij.DeviceHealthUpdateDefaults
import ij.DispatchMask
import ij.ExternalPlaybackEndedDefaults
import ij.ExternalPlaybackStartedDefaults
import ij.NonLinearAdEndedDefaults
import ij.NonLinearAdShownDefaults
import ij.NonLinearAdStartedDefaults
import ij.PlayerWarningDefaults
import ij.PlayerWillLoadDefaults
import ij.ScreenStateChangedDefaults
import ij.SeekableRangeDefaults
import ij.SessionDidRetryDefaults
import ij.SessionDidStartDefaults
import ij.SessionFailedToRetryDefaults
import ij.SessionWillRetryDefaults
import ij.StartUpTimeDefaults
import ij.StartupOptionsDefaults
import ij.TimedMetaDataDefaults
import ij.UserMetadataReceivedDefaults
import kotlin.ranges.ClosedRange

object AdBreakPolicyAddonDispatcher {
    /**
     * The cast to non-null Boolean requires the case reached by this key to set a Boolean result;
     * a null result makes the cast throw instead of returning a default.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerWillLoad(instance: T, nativeLoadData: MediaSource2, playoutResponseData: PlaybackRequest): Boolean = dispatch(Keys.nativePlayerWillLoad, instance, nativeLoadData, playoutResponseData) as Boolean
    /**
     * Unit wrappers discard whatever dispatch returns, so for them only the side effects of the
     * selected case matter.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerDidLoad(instance: T, nativeLoadData: MediaSource2, playoutResponseData: PlaybackRequest) { dispatch(Keys.nativePlayerDidLoad, instance, nativeLoadData, playoutResponseData) }
    /**
     * The returned error is whatever the selected case puts in its result; if that case leaves
     * result null or sets another type, the cast throws.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerDidError(instance: T, e: CommonPlayerError): CommonPlayerError = dispatch(Keys.nativePlayerDidError, instance, e) as CommonPlayerError
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerWillPlay(instance: T) { dispatch(Keys.nativePlayerWillPlay, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerWillStop(instance: T) { dispatch(Keys.nativePlayerWillStop, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerWillPause(instance: T) { dispatch(Keys.nativePlayerWillPause, instance) }
    /**
     * The Long position is boxed into the vararg array, and a case reading it back casts it as
     * Long, so the wrapper's parameter type is what keeps that cast from failing.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerWillSeek(instance: T, position: Long) { dispatch(Keys.nativePlayerWillSeek, instance, position) }
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerDidSeek(instance: T, position: Long) { dispatch(Keys.nativePlayerDidSeek, instance, position) }
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerDidWarning(instance: T, warning: CommonPlayerWarning) { dispatch(Keys.nativePlayerDidWarning, instance, warning) }
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerIsBuffering(instance: T) { dispatch(Keys.nativePlayerIsBuffering, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> playbackCurrentTimeChanged(instance: T, position: Long) { dispatch(Keys.playbackCurrentTimeChanged, instance, position) }
    @JvmStatic fun <T: AdBreakPolicyAddon> playbackCurrentTimeChangedWithoutSSAI(instance: T, position: Long) { dispatch(Keys.playbackCurrentTimeChangedWithoutSSAI, instance, position) }
    @JvmStatic fun <T: AdBreakPolicyAddon> durationChanged(instance: T, duration: Long) { dispatch(Keys.durationChanged, instance, duration) }
    /**
     * Generic types are erased at runtime, so a case reading this value can only check that it is
     * a ClosedRange and not that its bounds are Long.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> seekableRangeChanged(instance: T, range: ClosedRange<Long>) { dispatch(Keys.seekableRangeChanged, instance, range) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onLiveEdgeDeltaUpdated(instance: T, delta: Long) { dispatch(Keys.onLiveEdgeDeltaUpdated, instance, delta) }
    @JvmStatic fun <T: AdBreakPolicyAddon> bitrateChanged(instance: T, bitrate: Int) { dispatch(Keys.bitrateChanged, instance, bitrate) }
    @JvmStatic fun <T: AdBreakPolicyAddon> frameRateChanged(instance: T, frameRate: Float) { dispatch(Keys.frameRateChanged, instance, frameRate) }
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerVolumeDidChange(instance: T, volume: Float) { dispatch(Keys.nativePlayerVolumeDidChange, instance, volume) }
    /**
     * The text track may be null; a case that casts it as MediaTrack? accepts null, but a non-null
     * value of another type would throw.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerDidSetTextTrack(instance: T, textTrack: MediaTrack?) { dispatch(Keys.nativePlayerDidSetTextTrack, instance, textTrack) }
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerDidSetAudioTrack(instance: T, audioTrack: MediaTrack) { dispatch(Keys.nativePlayerDidSetAudioTrack, instance, audioTrack) }
    @JvmStatic fun <T: AdBreakPolicyAddon> nativePlayerWillSetAudioTrack(instance: T) { dispatch(Keys.nativePlayerWillSetAudioTrack, instance) }
    /**
     * The four values are packed as instance, URL, CDN, error; the case reading them uses those
     * exact positions, so reordering either side breaks the casts.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> onCdnSwitched(instance: T, failoverUrl: String, failoverCdn: String, error: CommonPlayerError) { dispatch(Keys.onCdnSwitched, instance, failoverUrl, failoverCdn, error) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onAddonError(instance: T, error: AddonError) { dispatch(Keys.onAddonError, instance, error) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onAddonErrorResolved(instance: T, error: AddonError) { dispatch(Keys.onAddonErrorResolved, instance, error) }
    /**
     * A null bookmark is passed through unchanged and passes a cast to Long?.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> onBookmarkSet(instance: T, bookmark: Long?) { dispatch(Keys.onBookmarkSet, instance, bookmark) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onDeviceHealthUpdate(instance: T, deviceHealth: DeviceHealthEvent) { dispatch(Keys.onDeviceHealthUpdate, instance, deviceHealth) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onDroppedFrames(instance: T, count: Int) { dispatch(Keys.onDroppedFrames, instance, count) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onEndOfEventMarkerReceived(instance: T, timestamp: Long) { dispatch(Keys.onEndOfEventMarkerReceived, instance, timestamp) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onExternalPlaybackStarted(instance: T, screen: ExternalPlayback) { dispatch(Keys.onExternalPlaybackStarted, instance, screen) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onExternalPlaybackEnded(instance: T, screen: ExternalPlayback) { dispatch(Keys.onExternalPlaybackEnded, instance, screen) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onAdCueProcessed(instance: T, adCue: AdCue) { dispatch(Keys.onAdCueProcessed, instance, adCue) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onStartupMilestone(instance: T, milestone: StartupMilestone) { dispatch(Keys.onStartupMilestone, instance, milestone) }
    /**
     * Only Map is checked when this value is cast back; String keys and Any values are not
     * verified at that point.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> onStartupOptionsChanged(instance: T, options: Map<String, Any>) { dispatch(Keys.onStartupOptionsChanged, instance, options) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onPositionDiscontinuity(instance: T, value: String?) { dispatch(Keys.onPositionDiscontinuity, instance, value) }
    @JvmStatic fun <T: AdBreakPolicyAddon> skipCurrentAdBreak(instance: T) { dispatch(Keys.skipCurrentAdBreak, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> sessionWillStart(instance: T, assetMetadata: MediaItem?) { dispatch(Keys.sessionWillStart, instance, assetMetadata) }
    @JvmStatic fun <T: AdBreakPolicyAddon> sessionWillEnd(instance: T) { dispatch(Keys.sessionWillEnd, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> sessionDidStart(instance: T, playoutResponseData: PlaybackRequest, assetMetadata: MediaItem?) { dispatch(Keys.sessionDidStart, instance, playoutResponseData, assetMetadata) }
    @JvmStatic fun <T: AdBreakPolicyAddon> sessionWillRetry(instance: T, e: CommonPlayerError) { dispatch(Keys.sessionWillRetry, instance, e) }
    @JvmStatic fun <T: AdBreakPolicyAddon> sessionDidRetry(instance: T, playoutResponseData: PlaybackRequest, assetMetadata: MediaItem?) { dispatch(Keys.sessionDidRetry, instance, playoutResponseData, assetMetadata) }
    @JvmStatic fun <T: AdBreakPolicyAddon> sessionFailedToRetry(instance: T, e: CommonPlayerError) { dispatch(Keys.sessionFailedToRetry, instance, e) }
    @JvmStatic fun <T: AdBreakPolicyAddon> updateAssetMetadata(instance: T, assetMetadata: MediaItem?) { dispatch(Keys.updateAssetMetadata, instance, assetMetadata) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onUserMetadataReceived(instance: T, userMetadata: ClientData) { dispatch(Keys.onUserMetadataReceived, instance, userMetadata) }
    /**
     * Five arguments follow the instance; two of them may be null. The returned Boolean comes only
     * from the case's result, so a case that leaves result null makes this cast throw.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> initialiseAddon(instance: T, sessionItem: SessionItem2, addonSettings: CommonSessionOptions?, userMetadata: ClientData?, prefetchStage: PrefetchStage): Boolean = dispatch(Keys.initialiseAddon, instance, sessionItem, addonSettings, userMetadata, prefetchStage) as Boolean
    @JvmStatic fun <T: AdBreakPolicyAddon> notifyAdvertisingWasDisabled(instance: T, reason: AdvertisingState) { dispatch(Keys.notifyAdvertisingWasDisabled, instance, reason) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onSSAISessionReleased(instance: T) { dispatch(Keys.onSSAISessionReleased, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> userInputWaitStarted(instance: T) { dispatch(Keys.userInputWaitStarted, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> userInputWaitEnded(instance: T) { dispatch(Keys.userInputWaitEnded, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onTimedMetaData(instance: T, timedMetaData: CommonTimedMetaData) { dispatch(Keys.onTimedMetaData, instance, timedMetaData) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onSessionVideoStartUpTimeGathered(instance: T, startupTimings: List<VideoStartUpTime>) { dispatch(Keys.onSessionVideoStartUpTimeGathered, instance, startupTimings) }
    /**
     * Only List is checked by this cast because of erasure; a list holding non-String elements
     * would fail later, where an element is read as a String.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> getExpectedTimedID3Tags(instance: T): List<String> = dispatch(Keys.getExpectedTimedID3Tags, instance) as List<String>
    @JvmStatic fun <T: AdBreakPolicyAddon> onScreenStateChanged(instance: T, screenState: ScreenMode) { dispatch(Keys.onScreenStateChanged, instance, screenState) }
    /**
     * Like the other Boolean wrappers, this one requires the selected case to set a non-null
     * Boolean.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> shouldSessionEnd(instance: T): Boolean = dispatch(Keys.shouldSessionEnd, instance) as Boolean
    @JvmStatic fun <T: AdBreakPolicyAddon> onSessionKilled(instance: T) { dispatch(Keys.onSessionKilled, instance) }
    /**
     * The ad break list travels as a plain List; its element type is not checked on the way
     * through.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> onAdBreaksForPlaybackStartReceived(instance: T, adBreaks: List<AdBreakData>) { dispatch(Keys.onAdBreaksForPlaybackStartReceived, instance, adBreaks) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onSessionErrored(instance: T) { dispatch(Keys.onSessionErrored, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onSessionEndAfterContentFinished(instance: T) { dispatch(Keys.onSessionEndAfterContentFinished, instance) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onNonLinearAdShown(instance: T, nonLinearAdData: NonLinearAdData) { dispatch(Keys.onNonLinearAdShown, instance, nonLinearAdData) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onNonLinearAdStarted(instance: T, nonLinearAdData: NonLinearAdData) { dispatch(Keys.onNonLinearAdStarted, instance, nonLinearAdData) }
    @JvmStatic fun <T: AdBreakPolicyAddon> onNonLinearAdEnded(instance: T, nonLinearAdData: NonLinearAdData) { dispatch(Keys.onNonLinearAdEnded, instance, nonLinearAdData) }
    /**
     * This is unchecked in the same way as getExpectedTimedID3Tags. The element type AdBreakData is
     * not verified here.
     */
    @JvmStatic fun <T: AdBreakPolicyAddon> getSSAIAdverts(instance: T): List<AdBreakData> = dispatch(Keys.getSSAIAdverts, instance) as List<AdBreakData>

    /**
     * Runs the default implementation selected by [key]. The key is first reduced modulo a value
     * derived from [DispatchMask]; cases not handled here go to [dispatchRemaining].
     */
    @JvmStatic
    fun dispatch(key: Int, vararg args: Any?): Any? {
        // This method only ever sets true here; every other value it returns comes from
        // dispatchRemaining through the early return in the else branch.
        var result: Boolean? = null
        // The divisor is recomputed on every call. Kotlin % takes the sign of the dividend, so a
        // positive key gives an index from 0 up to one below the divisor's magnitude, while a
        // negative key gives zero or a negative index, which no case handles, so the result is
        // null. A zero divisor makes % throw ArithmeticException. For example, key 13 with any
        // divisor larger than 13 in magnitude stays 13.
        val index = key % (0xde86398d.toInt() xor DispatchMask.mask())
        // Index 0 matches no case here or in dispatchRemaining, so it yields null.
        when (index) {
            51 -> {
                // Only the addon and the playout data are forwarded to the helper; the helper's
                // return value is ignored and result stays null.
                val addon = args[0] as AdBreakPolicyAddon
                val playoutResponseData = args[1] as PlaybackRequest
                // The value is discarded, but the cast still checks it: null passes, and a
                // non-null value that is not a MediaItem throws ClassCastException.
                args[2] as MediaItem?
                SessionDidRetryDefaults.sessionDidRetry(addon, playoutResponseData)
            }
            52 -> {
                // This case forwards to the keyed dispatch of SessionDidStartDefaults with a fixed
                // key instead of calling a named method; that call's return value is not used.
                val addon = args[0] as AdBreakPolicyAddon
                val playoutResponseData = args[1] as PlaybackRequest
                args[2] as MediaItem?
                SessionDidStartDefaults.dispatch(141920, addon, playoutResponseData)
            }
            53 -> {
                // The error is forwarded as is, and nothing is returned to the caller.
                val addon = args[0] as AdBreakPolicyAddon
                val error = args[1] as CommonPlayerError
                SessionFailedToRetryDefaults.sessionFailedToRetry(addon, error)
            }
            54 -> {
                // Only checks that args[0] is an addon; a wrong type throws, and otherwise there
                // is no effect and the result is null.
                args[0] as AdBreakPolicyAddon
            }
            55 -> {
                // The same literal key also appears in a later case for a different helper; the
                // two calls are independent, so changing one leaves the other alone.
                val addon = args[0] as AdBreakPolicyAddon
                val error = args[1] as CommonPlayerError
                SessionWillRetryDefaults.dispatch(463082, addon, error)
            }
            56 -> {
                // Both casts only check types; a null MediaItem is accepted.
                args[0] as AdBreakPolicyAddon
                args[1] as MediaItem?
            }
            57 -> {
                // The only case in this method that produces a value: a Boolean wrapper reaching
                // this index always gets true.
                args[0] as AdBreakPolicyAddon
                result = true
            }
            58 -> {
                // Like the other check-only cases, it validates the addon and leaves result null.
                args[0] as AdBreakPolicyAddon
            }
            59 -> {
                // Same checks as the earlier case that takes an addon and an optional MediaItem;
                // neither value is used.
                args[0] as AdBreakPolicyAddon
                args[1] as MediaItem?
            }
            60 -> {
                // Check-only: the addon is validated and nothing else happens.
                args[0] as AdBreakPolicyAddon
            }
            61 -> {
                // Check-only as well; a Unit wrapper routed here sees no side effect at all.
                args[0] as AdBreakPolicyAddon
            }
            else -> return dispatchRemaining(index, *args)
        }
        // Null for every case except the one that sets true.
        return result
    }

    /**
     * Public so it can also be called directly with an unreduced key. When dispatch calls it, the
     * index is reduced a second time by the same divisor; a remainder reduced again by an
     * unchanged divisor is itself, so 13 arrives as 13 and picks the same case.
     */
    @JvmStatic
    fun dispatchRemaining(key: Int, vararg args: Any?): Any? {
        // Typed Any? because the cases here return a Boolean, an empty list or the passed-in
        // error.
        var result: Any? = null
        // Indices 1 to 50 are handled here; any other index returns null straight away, without
        // checking any argument.
        when (key % (0xde86398d.toInt() xor DispatchMask.mask())) {
            1 -> {
                // Many cases here only cast their arguments. A wrong type throws
                // ClassCastException before anything runs, and otherwise the result stays null.
                args[0] as AdBreakPolicyAddon
                args[1] as Int
            }
            2 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Long
            }
            3 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Float
            }
            4 -> {
                args[0] as AdBreakPolicyAddon
                // Returns an empty list typed as List<String>, so the List cast in a
                // list-returning wrapper succeeds.
                result = emptyList<String>()
            }
            5 -> {
                args[0] as AdBreakPolicyAddon
                // Returns an empty List<AdBreakData>, which is what a wrapper expecting SSAI
                // adverts receives when routed here.
                result = emptyList<AdBreakData>()
            }
            6 -> {
                // All five arguments are type-checked, the middle two as nullable, and none of
                // them is used; the result is always false.
                args[0] as AdBreakPolicyAddon
                args[1] as SessionItem2
                args[2] as CommonSessionOptions?
                args[3] as ClientData?
                args[4] as PrefetchStage
                result = false
            }
            7 -> {
                // The result is set to the incoming error before the call, so the same error
                // object is returned whatever the call returns. If the call throws, nothing is
                // returned.
                val addon = args[0] as AdBreakPolicyAddon
                val error = args[1] as CommonPlayerError
                result = error
                // A fixed key is passed to ClientData.dispatch along with the addon and the error;
                // its return value is ignored.
                ClientData.dispatch(717027, addon, error)
            }
            8 -> {
                val addon = args[0] as AdBreakPolicyAddon
                // The media source is type-checked but not forwarded; only the addon and the
                // playout data reach DeviceHealthEvent.dispatch.
                args[1] as MediaSource2
                val playoutResponseData = args[2] as PlaybackRequest
                DeviceHealthEvent.dispatch(709557, addon, playoutResponseData)
            }
            9 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Long
            }
            10 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val audioTrack = args[1] as MediaTrack
                // Forwards the addon and the audio track to the named default; result stays null.
                AudioTrackSetDefaults.nativePlayerDidSetAudioTrack(addon, audioTrack)
            }
            11 -> {
                args[0] as AdBreakPolicyAddon
                // A null text track passes this cast.
                args[1] as MediaTrack?
            }
            12 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val warning = args[1] as CommonPlayerWarning
                // The warning goes to the keyed dispatch of PlayerWarningDefaults; no value is
                // returned.
                PlayerWarningDefaults.dispatch(14941, addon, warning)
            }
            13 -> {
                args[0] as AdBreakPolicyAddon
            }
            14 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Float
            }
            15 -> {
                val addon = args[0] as AdBreakPolicyAddon
                args[1] as MediaSource2
                val playoutResponseData = args[2] as PlaybackRequest
                // The helper's return value is discarded.
                PlayerWillLoadDefaults.nativePlayerWillLoad(addon, playoutResponseData)
                // Set after the helper returns, so a Boolean wrapper routed here gets true
                // whenever the helper returns normally.
                result = true
            }
            16 -> {
                args[0] as AdBreakPolicyAddon
            }
            17 -> {
                args[0] as AdBreakPolicyAddon
            }
            18 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Long
            }
            19 -> {
                args[0] as AdBreakPolicyAddon
            }
            20 -> {
                args[0] as AdBreakPolicyAddon
            }
            21 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val reason = args[1] as AdvertisingState
                // The disabling reason is forwarded with a fixed key, and nothing is returned.
                AdvertisingDisabledDefaults.dispatch(500426, addon, reason)
            }
            22 -> {
                val addon = args[0] as AdBreakPolicyAddon
                // Checked only as List<*>; the list reaches the helper without any check on its
                // elements.
                val adBreaks = args[1] as List<*>
                AdBreaksReceivedDefaults.dispatch(59758, addon, adBreaks)
            }
            23 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val adCue = args[1] as AdCue
                // Forwards the cue to the named default; result stays null.
                AdCueProcessedDefaults.onAdCueProcessed(addon, adCue)
            }
            24 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val error = args[1] as AddonError
                // The error and its resolved counterpart in the next case go to different helpers,
                // one by name and one by key.
                AddonErrorDefaults.onAddonError(addon, error)
            }
            25 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val error = args[1] as AddonError
                AddonErrorResolvedDefaults.dispatch(545240, addon, error)
            }
            26 -> {
                args[0] as AdBreakPolicyAddon
                // A null bookmark is accepted here, matching the nullable wrapper parameter.
                args[1] as Long?
            }
            27 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val failoverUrl = args[1] as String
                val failoverCdn = args[2] as String
                val error = args[3] as CommonPlayerError
                // The four values are read at the positions the CDN-switch wrapper packs them in
                // and are forwarded in that order.
                CdnSwitchedDefaults.onCdnSwitched(addon, failoverUrl, failoverCdn, error)
            }
            28 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val deviceHealth = args[1] as DeviceHealthEvent
                // The device health event is forwarded through the helper's keyed dispatch.
                DeviceHealthUpdateDefaults.dispatch(425737, addon, deviceHealth)
            }
            29 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Int
            }
            30 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Long
            }
            31 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val screen = args[1] as ExternalPlayback
                // The external playback end goes through a keyed dispatch, while the start in the
                // next case calls a named method.
                ExternalPlaybackEndedDefaults.dispatch(14940, addon, screen)
            }
            32 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val screen = args[1] as ExternalPlayback
                ExternalPlaybackStartedDefaults.onExternalPlaybackStarted(addon, screen)
            }
            33 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Long
            }
            34 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val nonLinearAdData = args[1] as NonLinearAdData
                // The three non-linear ad cases call three different helpers, two by name and one
                // through a keyed dispatch, each with the addon and the ad data.
                NonLinearAdEndedDefaults.onNonLinearAdEnded(addon, nonLinearAdData)
            }
            35 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val nonLinearAdData = args[1] as NonLinearAdData
                NonLinearAdShownDefaults.dispatch(463082, addon, nonLinearAdData)
            }
            36 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val nonLinearAdData = args[1] as NonLinearAdData
                NonLinearAdStartedDefaults.onNonLinearAdStarted(addon, nonLinearAdData)
            }
            37 -> {
                args[0] as AdBreakPolicyAddon
                // A null String passes, matching the nullable position-discontinuity value.
                args[1] as String?
            }
            38 -> {
                args[0] as AdBreakPolicyAddon
            }
            39 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val screenState = args[1] as ScreenMode
                // The screen state is forwarded by key; nothing is returned.
                ScreenStateChangedDefaults.dispatch(731964, addon, screenState)
            }
            40 -> {
                args[0] as AdBreakPolicyAddon
            }
            41 -> {
                args[0] as AdBreakPolicyAddon
            }
            42 -> {
                args[0] as AdBreakPolicyAddon
            }
            43 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val times = args[1] as List<*>
                // The startup times are checked only as List<*> before being forwarded.
                StartUpTimeDefaults.dispatch(112041, addon, times)
            }
            44 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val milestone = args[1] as StartupMilestone
                // The milestone is handed to AdCue.dispatch with a fixed key, not to a Defaults
                // helper.
                AdCue.dispatch(351046, addon, milestone)
            }
            45 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val options = args[1] as Map<*, *>
                // The options map is checked only as Map<*, *>, so its key and value types reach
                // the helper unverified.
                StartupOptionsDefaults.onStartupOptionsChanged(addon, options)
            }
            46 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val timedMetaData = args[1] as CommonTimedMetaData
                TimedMetaDataDefaults.dispatch(694621, addon, timedMetaData)
            }
            47 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val userMetadata = args[1] as ClientData
                // The user metadata is forwarded by key; nothing is returned.
                UserMetadataReceivedDefaults.dispatch(186728, addon, userMetadata)
            }
            48 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Long
            }
            49 -> {
                args[0] as AdBreakPolicyAddon
                args[1] as Long
            }
            50 -> {
                val addon = args[0] as AdBreakPolicyAddon
                val rangeInMilliseconds = args[1] as ClosedRange<*>
                // The range is checked only as ClosedRange<*> and forwarded unchanged.
                SeekableRangeDefaults.dispatch(657275, addon, rangeInMilliseconds)
            }
            else -> return null
        }
        // Null for every check-only or forwarding case; only the cases that set result return
        // something else.
        return result
    }

    // Keys passed to dispatch; each selects one default implementation.
    private object Keys {
        /**
         * Only each key's remainder after the reduction in dispatch matters, so changing a value
         * can move a wrapper to a different case. Nothing here keeps two keys from landing on the
         * same case.
         */
        const val nativePlayerWillLoad = 687163
        const val nativePlayerDidLoad = 179264
        /**
         * A key smaller than the divisor's magnitude is its own index; 7 then reaches the case
         * that returns the incoming error unchanged.
         */
        const val nativePlayerDidError = 7
        const val nativePlayerWillPlay = 201680
        const val nativePlayerWillStop = 246497
        const val nativePlayerWillPause = 253962
        const val nativePlayerWillSeek = 478034
        const val nativePlayerDidSeek = 224079
        const val nativePlayerDidWarning = 283834
        /**
         * Likewise 13 stays 13 under any larger divisor, which reaches a case that only checks the
         * addon.
         */
        const val nativePlayerIsBuffering = 13
        const val playbackCurrentTimeChanged = 44862
        /**
         * 49 stays 49 under any larger divisor, which reaches a case that checks an addon and a
         * Long.
         */
        const val playbackCurrentTimeChangedWithoutSSAI = 49
        const val durationChanged = 687150
        const val seekableRangeChanged = 410845
        const val onLiveEdgeDeltaUpdated = 7502
        const val bitrateChanged = 619928
        const val frameRateChanged = 276356
        const val nativePlayerVolumeDidChange = 672224
        const val nativePlayerDidSetTextTrack = 268895
        const val nativePlayerDidSetAudioTrack = 194204
        const val nativePlayerWillSetAudioTrack = 59771
        const val onCdnSwitched = 433229
        const val onAddonError = 642358
        const val onAddonErrorResolved = 425758
        const val onBookmarkSet = 410821
        const val onDeviceHealthUpdate = 194222
        /**
         * This key and the next differ by one, so their indices also differ by one unless the
         * larger key is an exact multiple of the divisor.
         */
        const val onDroppedFrames = 463107
        const val onEndOfEventMarkerReceived = 463108
        const val onExternalPlaybackStarted = 590083
        const val onExternalPlaybackEnded = 739462
        const val onAdCueProcessed = 201686
        const val onStartupMilestone = 388432
        const val onStartupOptionsChanged = 552751
        const val onPositionDiscontinuity = 343611
        const val skipCurrentAdBreak = 448198
        const val sessionWillStart = 141967
        const val sessionWillEnd = 134496
        const val sessionDidStart = 485537
        const val sessionWillRetry = 254001
        const val sessionDidRetry = 694668
        const val sessionFailedToRetry = 37398
        const val updateAssetMetadata = 291350
        const val onUserMetadataReceived = 246524
        const val initialiseAddon = 500429
        const val notifyAdvertisingWasDisabled = 582603
        const val onSSAISessionReleased = 268922
        const val userInputWaitStarted = 642395
        const val userInputWaitEnded = 418324
        const val onTimedMetaData = 537814
        const val onSessionVideoStartUpTimeGathered = 470590
        const val getExpectedTimedID3Tags = 575117
        const val onScreenStateChanged = 82198
        const val shouldSessionEnd = 336162
        const val onSessionKilled = 500465
        const val onAdBreaksForPlaybackStartReceived = 545259
        const val onSessionErrored = 380960
        const val onSessionEndAfterContentFinished = 388428
        const val onNonLinearAdShown = 246512
        const val onNonLinearAdStarted = 388424
        const val onNonLinearAdEnded = 657306
        const val getSSAIAdverts = 440676
    }
}
