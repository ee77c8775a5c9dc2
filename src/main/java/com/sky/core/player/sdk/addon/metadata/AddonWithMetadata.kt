/*
 * Abstract base for an add-on that takes every ad, player and session callback it implements as a
 * no-op, so a subclass overrides only the events it cares about. A subclass must supply name(). It
 * keeps its metadata adapter and a lateinit metadata value, and reading metadata before something
 * assigns it throws UninitializedPropertyAccessException.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.data.CommonSessionOptions
import addon.AdvertisingConfig
import addon.AdvertisingSettings
import com.sky.core.player.addon.common.ads.MediaItem
import addon.MediaTrack
import addon.PlayerEventListener
import com.sky.core.player.addon.common.session.PrefetchStage
import addon.SessionEventListener
import addon.SessionItem2
import com.sky.core.player.addon.common.data.ClientData

/**
 * Common superclass for an add-on which can use metadata to configure its behaviour.
 *
 * @param M Type of the metadata.
 * @property adapter Metadata adapter to harmonise various sources of metadata into a single metadata object.
 */
abstract class AddonWithMetadata<M : Any, A : AddonMetadataAdapter<out M>>(
    val adapter: A
) : Addon, AdEventListener, PlayerEventListener, SessionEventListener {

    /**
     * If metadata is available, it will be stored by the SDK and can be used via
     * this property.
     **/
    lateinit var metadata: M

    /**
     * The only abstract member, so every concrete subclass must supply the add-on's name.
     */
    abstract override fun name(): String

    /**
     * A new advertising strategy and settings are ignored unless a subclass overrides this.
     */
    override fun updateAdvertisingConfiguration(
        strategy: AdvertisingConfig,
        settings: AdvertisingSettings?
    ) {
    }

    override fun skipCurrentAdBreak() {}

    /**
     * Session lifecycle hooks return Unit, so by default starts, ends, kills, errors and metadata
     * or prefetch updates have no effect.
     */
    override fun sessionWillStart(assetMetadata: MediaItem?) = Unit
    override fun sessionWillEnd() = Unit
    override fun onSessionKilled() = Unit
    override fun onSessionErrored() = Unit
    override fun onSessionEndAfterContentFinished() = Unit
    override fun updateAssetMetadata(assetMetadata: MediaItem?) = Unit
    override fun updatePrefetchStage(prefetchStage: PrefetchStage) = Unit

    /**
     * Playback, seek, buffering and track events are also ignored by default.
     */
    override fun playbackCurrentTimeChanged(position: Long) = Unit
    override fun playbackCurrentTimeChangedWithoutSSAI(position: Long) = Unit
    override fun nativePlayerVolumeDidChange(volume: Float) = Unit
    override fun durationChanged(duration: Long) = Unit
    override fun bitrateChanged(bitrate: Int) = Unit
    override fun nativePlayerIsBuffering() = Unit
    override fun nativePlayerWillStop() = Unit
    override fun nativePlayerWillPlay() = Unit
    override fun nativePlayerWillPause() = Unit
    override fun nativePlayerWillSetAudioTrack() = Unit
    override fun nativePlayerDidSetTextTrack(track: MediaTrack?) = Unit
    override fun frameRateChanged(frameRate: Float) = Unit
    override fun nativePlayerWillSeek(targetPosition: Long) = Unit
    override fun nativePlayerDidSeek(position: Long) = Unit

    override fun onEndOfEventMarkerReceived(position: Long) {}

    override fun userInputWaitStarted() = Unit
    override fun userInputWaitEnded() = Unit
    override fun onDroppedFrames(droppedFrames: Int) = Unit
    override fun onBookmarkSet(seconds: Long?) = Unit
    override fun onPositionDiscontinuity(reason: String?) = Unit

    override fun onLiveEdgeDeltaUpdated(liveEdgeDelta: Long) = Unit

    /**
     * An empty list asks for no timed ID3 tags.
     */
    override fun getExpectedTimedID3Tags(): List<String> = emptyList()

    override fun onSSAISessionReleased() =
        Unit

    /**
     * Both default to empty lists, so the base add-on supplies no overlay views and no SSAI advert
     * breaks.
     */
    override fun provideAdvertisingOverlayViews(): List<Any> = emptyList()

    override fun getSSAIAdverts(): List<AdBreakData> = emptyList()

    /**
     * All four arguments are ignored in the base implementation.
     */
    override fun initialiseAddon(
        sessionItem: SessionItem2,
        settings: CommonSessionOptions?,
        userMetadata: ClientData?,
        prefetchStage: PrefetchStage
    ): Boolean {
        // Returns false unconditionally, so a subclass must override this to report successful
        // initialisation.
        return false
    }

    /**
     * Always answers true, so the base add-on never asks to keep the session alive.
     */
    override fun shouldSessionEnd(): Boolean = true
}
