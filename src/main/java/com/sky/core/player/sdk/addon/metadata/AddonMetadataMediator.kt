/*
 * Wraps an addon that carries its own metadata so that almost every player, session and advert
 * callback first lets the addon's metadata adapter derive new metadata from the current value, and
 * only then forwards the call to the addon. The adapter's method of the same name gets the current
 * metadata plus the callback's arguments and returns the replacement. That replacement is written
 * to the addon's metadata field before the addon runs, so the addon observes the updated value.
 * Results of the overridden methods come from the addon or are fixed, never from the adapter. When
 * the adapter also supports compositing, each update is applied twice: once to the composited part
 * and once to the merged whole.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.CommonPlayerWarning
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.session.VideoStartUpTime
import player.AdCue
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.Addon
import player.AdvertisingConfig
import player.AdvertisingSettings
import player.AdvertisingStateHandler
import player.AssetMetadata
import player.DeviceHealthEvent
import player.ExternalPlayback
import player.MediaSource
import player.MediaTrack
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.sdk.data.SessionItem
import player.SessionListener
import com.sky.core.player.addon.common.session.StartupMilestone
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.sdk.data.UserMetadata

/**
 * Implements four listener interfaces, so one instance can stand in wherever the player expects an
 * addon, ad event listener, session listener or advertising state handler. Each callback is then
 * forwarded to the wrapped addon. Type arguments are fixed to Any, so metadata is untyped here and
 * only the adapter works with its real shape.
 */
internal class AddonMetadataMediator(
    val addon: AddonWithMetadata<Any, AddonMetadataAdapter<Any>>,
) : Addon, AdEventListener, SessionListener, AdvertisingStateHandler {
    /**
     * Null when the adapter does not implement CompositingMetadataAdapter; it is decided once at
     * construction and read without further checks by updateMetadata. The as? check tests only the
     * erased interface type, so the unchecked cast cannot fail here; it only fixes the generic
     * arguments to Any.
     */
    private val compositingAdapter: CompositingMetadataAdapter<Any, Any>?

    init {
        // Cast the adapter to see if it supports compositing
        @Suppress("UNCHECKED_CAST")
        compositingAdapter = (addon.adapter as? CompositingMetadataAdapter<Any, Any>)
    }

    // ---- Session ----
    override fun initialiseAddon(
        sessionItem: SessionItem,
        settings: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        prefetchStage: PrefetchStage,
    ): Boolean {
        // The adapter builds the initial metadata before the addon initialises, so the addon can
        // already read it during its own initialiseAddon. Unlike the other callbacks, this
        // replaces the metadata outright rather than deriving it from the previous value, and the
        // compositing path is not used.
        addon.metadata = addon.adapter.initialiseAddon(sessionItem, settings, userMetadata, prefetchStage)

        // The result is the addon's Boolean alone; the metadata set on the line above is kept even
        // if the addon returns false.
        return addon.initialiseAddon(sessionItem, settings, userMetadata, prefetchStage)
    }

    /**
     * Pattern for every callback below: updateMetadata returns Unit, and let discards it and
     * yields the addon's result instead. Inside the lambda the adapter is the receiver, so
     * sessionWillRetry(it, error) resolves to the adapter's two-argument method with it as the
     * current metadata, not to this override. If the adapter throws, the addon is not called and
     * the metadata stays unchanged.
     */
    override fun sessionWillRetry(error: CommonPlayerError) = updateMetadata {
        sessionWillRetry(it, error)
    }.let { addon.sessionWillRetry(error) }

    override fun sessionDidRetry(
        playoutResponseData: PlaybackRequest,
        metadata: AssetMetadata?,
    ) = updateMetadata {
        sessionDidRetry(it, playoutResponseData, metadata)
    }.let { addon.sessionDidRetry(playoutResponseData, metadata) }

    override fun sessionFailedToRetry(error: CommonPlayerError) = updateMetadata {
        sessionFailedToRetry(it, error)
    }.let { addon.sessionFailedToRetry(error) }

    override fun sessionWillStart(metadata: AssetMetadata?) = updateMetadata {
        sessionWillStart(it, metadata)
    }.let { addon.sessionWillStart(metadata) }

    override fun sessionDidStart(
        playoutResponseData: PlaybackRequest,
        metadata: AssetMetadata?,
    ) = updateMetadata {
        sessionDidStart(it, playoutResponseData, metadata)
    }.let { addon.sessionDidStart(playoutResponseData, metadata) }

    override fun updateAssetMetadata(assetMetadata: AssetMetadata?) = updateMetadata {
        updateAssetMetadata(it, assetMetadata)
    }.let { addon.updateAssetMetadata(assetMetadata) }

    override fun sessionWillEnd() = updateMetadata {
        sessionWillEnd(it)
    }.let { addon.sessionWillEnd() }

    /**
     * Reading this property has side effects. Each get runs the adapter's getExpectedTimedID3Tags
     * and stores the metadata it returns, and only then reads the addon's list, so repeated reads
     * update the metadata repeatedly.
     */
    override val expectedTimedID3Tags: List<String>
        get() = updateMetadata {
            getExpectedTimedID3Tags(it)
        }.let { addon.expectedTimedID3Tags }

    /**
     * The returned adverts are the addon's; the adapter call only feeds the metadata and cannot
     * change the list returned here.
     */
    override fun getSSAIAdverts(): List<AdBreakData> = updateMetadata {
        getSSAIAdverts(it)
    }.let { addon.getSSAIAdverts() }

    override fun bitrateChanged(bitrate: Int) = updateMetadata {
        bitrateChanged(it, bitrate)
    }.let { addon.bitrateChanged(bitrate) }

    /**
     * Passed straight through; this is one of the few members that leaves the metadata untouched.
     */
    override fun name(): String = addon.name()

    /**
     * The returned error is whatever the addon gives back, which may differ from the input. The
     * adapter sees only the original error, not the addon's result.
     */
    override fun nativePlayerDidError(error: CommonPlayerError): CommonPlayerError = updateMetadata {
        nativePlayerDidError(it, error)
    }.let { addon.nativePlayerDidError(error) }

    override fun nativePlayerDidLoad(
        nativeLoadData: MediaSource,
        playoutResponseData: PlaybackRequest,
    ) = updateMetadata {
        nativePlayerDidLoad(it, nativeLoadData, playoutResponseData)
    }.let { addon.nativePlayerDidLoad(nativeLoadData, playoutResponseData) }

    override fun nativePlayerDidSeek(position: Long) = updateMetadata {
        nativePlayerDidSeek(it, position)
    }.let { addon.nativePlayerDidSeek(position) }

    override fun nativePlayerDidSetAudioTrack(audioTrack: MediaTrack) = updateMetadata {
        nativePlayerDidSetAudioTrack(it, audioTrack)
    }.let { addon.nativePlayerDidSetAudioTrack(audioTrack) }

    /**
     * textTrack may be null and is handed as-is to both the adapter and the addon; this wrapper
     * does no null check.
     */
    override fun nativePlayerDidSetTextTrack(textTrack: MediaTrack?) = updateMetadata {
        nativePlayerDidSetTextTrack(it, textTrack)
    }.let { addon.nativePlayerDidSetTextTrack(textTrack) }

    override fun nativePlayerDidWarning(warning: CommonPlayerWarning) = updateMetadata {
        nativePlayerDidWarning(it, warning)
    }.let { addon.nativePlayerDidWarning(warning) }

    override fun nativePlayerIsBuffering() = updateMetadata {
        nativePlayerIsBuffering(it)
    }.let { addon.nativePlayerIsBuffering() }

    override fun nativePlayerVolumeDidChange(volume: Float) = updateMetadata {
        nativePlayerVolumeDidChange(it, volume)
    }.let { addon.nativePlayerVolumeDidChange(volume) }

    /**
     * The Boolean comes only from the addon. The adapter's update has already been stored by then
     * and stays even if the addon returns false.
     */
    override fun nativePlayerWillLoad(
        nativeLoadData: MediaSource,
        playoutResponseData: PlaybackRequest,
    ): Boolean = updateMetadata {
        nativePlayerWillLoad(it, nativeLoadData, playoutResponseData)
    }.let { addon.nativePlayerWillLoad(nativeLoadData, playoutResponseData) }

    override fun nativePlayerWillSeek(seekToPosition: Long) = updateMetadata {
        nativePlayerWillSeek(it, seekToPosition)
    }.let { addon.nativePlayerWillSeek(seekToPosition) }

    override fun nativePlayerWillSetAudioTrack() = updateMetadata {
        nativePlayerWillSetAudioTrack(it)
    }.let { addon.nativePlayerWillSetAudioTrack() }

    override fun nativePlayerWillStop() = updateMetadata {
        nativePlayerWillStop(it)
    }.let { addon.nativePlayerWillStop() }

    override fun nativePlayerWillPause() = updateMetadata {
        nativePlayerWillPause(it)
    }.let { addon.nativePlayerWillPause() }

    override fun nativePlayerWillPlay() = updateMetadata {
        nativePlayerWillPlay(it)
    }.let { addon.nativePlayerWillPlay() }

    override fun durationChanged(duration: Long) = updateMetadata {
        durationChanged(it, duration)
    }.let { addon.durationChanged(duration) }

    override fun frameRateChanged(frameRate: Float) = updateMetadata {
        frameRateChanged(it, frameRate)
    }.let { addon.frameRateChanged(frameRate) }

    // ---- Player Lifecycle ----
    override fun onSessionErrored() = updateMetadata {
        onSessionErrored(it)
    }.let { addon.onSessionErrored() }

    override fun onSessionKilled() = updateMetadata {
        onSessionKilled(it)
    }.let { addon.onSessionKilled() }

    override fun onSessionEndAfterContentFinished() = updateMetadata {
        onSessionEndAfterContentFinished(it)
    }.let { addon.onSessionEndAfterContentFinished() }

    /**
     * The adapter cannot decide whether the session ends; its update is applied first, and the
     * answer is the addon's.
     */
    override fun shouldSessionEnd(): Boolean = updateMetadata {
        shouldSessionEnd(it)
    }.let { addon.shouldSessionEnd() }

    /**
     * Runs a full metadata update on each reported position, as does the variant without SSAI
     * below, so adapter work here scales with how often positions are reported.
     */
    override fun playbackCurrentTimeChanged(position: Long) = updateMetadata {
        playbackCurrentTimeChanged(it, position)
    }.let { addon.playbackCurrentTimeChanged(position) }

    override fun playbackCurrentTimeChangedWithoutSSAI(position: Long) = updateMetadata {
        playbackCurrentTimeChangedWithoutSSAI(it, position)
    }.let { addon.playbackCurrentTimeChangedWithoutSSAI(position) }

    override fun seekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) = updateMetadata {
        seekableRangeChanged(it, rangeInMilliseconds)
    }.let { addon.seekableRangeChanged(rangeInMilliseconds) }

    override fun onScreenStateChanged(screenState: ScreenMode) = updateMetadata {
        onScreenStateChanged(it, screenState)
    }.let { addon.onScreenStateChanged(screenState) }

    override fun onExternalPlaybackStarted(screen: ExternalPlayback) = updateMetadata {
        onExternalPlaybackStarted(it, screen)
    }.let { addon.onExternalPlaybackStarted(screen) }

    override fun onExternalPlaybackEnded(screen: ExternalPlayback) = updateMetadata {
        onExternalPlaybackEnded(it, screen)
    }.let { addon.onExternalPlaybackEnded(screen) }

    // ---- DAI ----
    override fun onLiveEdgeDeltaUpdated(liveEdgeDelta: Long) = updateMetadata {
        onLiveEdgeDeltaUpdated(it, liveEdgeDelta)
    }.let { addon.onLiveEdgeDeltaUpdated(liveEdgeDelta) }

    override fun userInputWaitStarted() = updateMetadata {
        userInputWaitStarted(it)
    }.let { addon.userInputWaitStarted() }

    override fun userInputWaitEnded() = updateMetadata {
        userInputWaitEnded(it)
    }.let { addon.userInputWaitEnded() }

    // ---- Adverts ----
    override fun onCdnSwitched(
        failoverUrl: String,
        failoverCdn: String,
        error: CommonPlayerError,
    ) = updateMetadata {
        onCdnSwitched(it, failoverUrl, failoverCdn, error)
    }.let { addon.onCdnSwitched(failoverUrl, failoverCdn, error) }

    override fun onBookmarkSet(bookmark: Long?) = updateMetadata {
        onBookmarkSet(it, bookmark)
    }.let { addon.onBookmarkSet(bookmark) }

    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) = updateMetadata {
        onTimedMetaData(it, timedMetaData)
    }.let { addon.onTimedMetaData(timedMetaData) }

    override fun onUserMetadataReceived(userMetadata: UserMetadata) = updateMetadata {
        onUserMetadataReceived(it, userMetadata)
    }.let { addon.onUserMetadataReceived(userMetadata) }

    override fun onEndOfEventMarkerReceived(endTime: Long) = updateMetadata {
        onEndOfEventMarkerReceived(it, endTime)
    }.let { addon.onEndOfEventMarkerReceived(endTime) }

    override fun onAdBreaksForPlaybackStartReceived(adBreaks: List<AdBreakData>) = updateMetadata {
        onAdBreaksForPlaybackStartReceived(it, adBreaks)
    }.let { addon.onAdBreaksForPlaybackStartReceived(adBreaks) }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) = updateMetadata {
        onAdBreakDataReceived(it, adBreaks)
    }.let { addon.onAdBreakDataReceived(adBreaks) }

    // ---- Interstitials ----
    override fun onAdBreakStarted(adBreak: AdBreakData) = updateMetadata {
        onAdBreakStarted(it, adBreak)
    }.let { addon.onAdBreakStarted(adBreak) }

    override fun onAdBreakEnded(adBreak: AdBreakData) = updateMetadata {
        onAdBreakEnded(it, adBreak)
    }.let { addon.onAdBreakEnded(adBreak) }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) = updateMetadata {
        onAdStarted(it, adData, adBreak)
    }.let { addon.onAdStarted(adData, adBreak) }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) = updateMetadata {
        onAdEnded(it, adData, adBreak)
    }.let { addon.onAdEnded(adData, adBreak) }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) = updateMetadata {
        onAdSkipped(it, adData, adBreak)
    }.let { addon.onAdSkipped(adData, adBreak) }

    /**
     * adData is nullable here, so both the adapter and the addon receive errors that are not tied
     * to a specific ad; adBreak is always given.
     */
    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) = updateMetadata {
        onAdError(it, error, adData, adBreak)
    }.let { addon.onAdError(error, adData, adBreak) }

    override fun onAdInsertionException(exception: AdInsertionException) = updateMetadata {
        onAdInsertionException(it, exception)
    }.let { addon.onAdInsertionException(exception) }

    override fun onAdCueProcessed(adCue: AdCue) = updateMetadata {
        onAdCueProcessed(it, adCue)
    }.let { addon.onAdCueProcessed(adCue) }

    override fun onAdPositionUpdate(
        adPlayhead: Long,
        adDuration: Long,
        adData: AdData,
        adBreak: AdBreakData,
    ) = updateMetadata {
        onAdPositionUpdate(it, adPlayhead, adDuration, adData, adBreak)
    }.let { addon.onAdPositionUpdate(adPlayhead, adDuration, adData, adBreak) }

    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) = updateMetadata {
        onNonLinearAdStarted(it, nonLinearAdData)
    }.let { addon.onNonLinearAdStarted(nonLinearAdData) }

    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) = updateMetadata {
        onNonLinearAdShown(it, nonLinearAdData)
    }.let { addon.onNonLinearAdShown(nonLinearAdData) }

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) = updateMetadata {
        onNonLinearAdEnded(it, nonLinearAdData)
    }.let { addon.onNonLinearAdEnded(nonLinearAdData) }

    override fun onDroppedFrames(droppedFrames: Int) = updateMetadata {
        onDroppedFrames(it, droppedFrames)
    }.let { addon.onDroppedFrames(droppedFrames) }

    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealthEvent) = updateMetadata {
        onDeviceHealthUpdate(it, deviceHealth)
    }.let { addon.onDeviceHealthUpdate(deviceHealth) }

    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) =
        updateMetadata {
            onSessionVideoStartUpTimeGathered(it, times)
        }.let { addon.onSessionVideoStartUpTimeGathered(times) }

    /**
     * This command also goes through the adapter first, so the metadata reflects the skip before
     * the addon acts on it.
     */
    override fun skipCurrentAdBreak() = updateMetadata {
        skipCurrentAdBreak(it)
    }.let { addon.skipCurrentAdBreak() }

    override fun updatePrefetchStage(prefetchStage: PrefetchStage) = updateMetadata {
        updatePrefetchStage(it, prefetchStage)
    }.let { addon.updatePrefetchStage(prefetchStage) }

    // ----- Tracking -----
    override fun onPositionDiscontinuity(reason: String?) = updateMetadata {
        onPositionDiscontinuity(it, reason)
    }.let { addon.onPositionDiscontinuity(reason) }

    /**
     * Returns a fixed empty list without asking the adapter or the addon, so the metadata is not
     * updated and the wrapped addon is never queried for overlay views through this wrapper.
     */
    override fun provideAdvertisingOverlayViews(): List<Any?> = emptyList()

    override fun onSSAISessionReleased() = updateMetadata {
        onSSAISessionReleased(it)
    }.let { addon.onSSAISessionReleased() }

    override fun onStartupMilestone(milestone: StartupMilestone) = updateMetadata {
        onStartupMilestone(it, milestone)
    }.let { addon.onStartupMilestone(milestone) }

    override fun onStartupOptionsChanged(options: Map<String, Any>) = updateMetadata {
        onStartupOptionsChanged(it, options)
    }.let { addon.onStartupOptionsChanged(options) }

    /**
     * strategy and appSettings are passed unchanged to both the adapter and the addon, and
     * appSettings may be null for either.
     */
    override fun updateAdvertisingConfiguration(strategy: AdvertisingConfig, appSettings: AdvertisingSettings?) =
        updateMetadata {
            updateAdvertisingConfiguration(it, strategy, appSettings)
        }.let { addon.updateAdvertisingConfiguration(strategy, appSettings) }

    override fun onAddonError(error: AddonError) = updateMetadata {
        onAddonError(it, error)
    }.let { addon.onAddonError(error) }

    override fun onAddonErrorResolved(error: AddonError) = updateMetadata {
        onAddonErrorResolved(it, error)
    }.let { addon.onAddonErrorResolved(error) }

    // With a compositing adapter the update is applied to the composited metadata first,
    // merged back into the addon's metadata and then applied again through the addon's own adapter
    private fun updateMetadata(
        getMetadata: AddonMetadataAdapter<Any>.(Any) -> Any,
    ) {
        // Selects between the two update paths below; null means the plain single-adapter path.
        val adapter = compositingAdapter
        if (adapter != null) {
            // Extracts the part of the full metadata that the composited adapter works on;
            // addon.metadata itself is not changed yet.
            val compositedMetadata = adapter.getCompositedMetadata(addon.metadata)
            // The same callback runs against the composited adapter first. On this path each
            // adapter method is therefore invoked twice per event, once per adapter, with the same
            // event arguments.
            val updatedCompositedMetadata = getMetadata(adapter.compositedAdapter, compositedMetadata)
            // Folds the updated part back into the previous full metadata, which serves as the
            // base for the merge.
            val mergedMetadata = adapter.compositeMetadata(addon.metadata, updatedCompositedMetadata)
            // Example: for nativePlayerDidSeek(5000), the composited adapter gets its part and
            // 5000. The merged result then goes to addon.adapter.nativePlayerDidSeek with 5000.
            // Only this second result is stored, after which addon.nativePlayerDidSeek(5000) runs.
            addon.metadata = getMetadata(addon.adapter, mergedMetadata)
        } else {
            // Without compositing, the adapter maps the current metadata to its replacement in a
            // single call, and the result is stored at once.
            addon.metadata = getMetadata(addon.adapter, addon.metadata)
        }
    }
}
