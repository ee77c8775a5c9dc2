/*
 * Forwards player and ad callbacks to an mParticle wrapper, which exists only once a session has
 * started. initialiseAddon and onUserMetadataReceived pass settings and user data to a provider
 * builder. sessionDidStart then builds the analytics provider from that builder, asks the injected
 * factory for a wrapper and opens the session on it. Before that point, every forwarding call goes
 * through the nullable wrapper and does nothing. A buffering flag keeps buffer start and buffer
 * end logged in matched pairs around play and pause.
 */
package com.sky.core.player.sdk.addon.mParticle

import com.sky.core.player.addon.common.error.CommonPlayerError

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import ij.AssetMetadata
import com.sky.core.player.sdk.data.UserMetadata
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.adbreak.AdBreakData
import ij.MediaTrack

import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Addon that reports playback, buffering and ad events of a player session to mParticle.
 */
internal class MParticleAddon(playerName: String, injector: DIAware) : Addon, AdEventListener {

    private val mParticleFactory : MParticleFactory by injector.di.instance()
    /**
     * Stays null until sessionDidStart. Every log call uses a safe call, so events that arrive
     * earlier are dropped.
     */
    private var mParticleWrapper : MParticleWrapper? = null

    private var analyticsBuilder = MParticleProviderBuilder(playerName, injector)
    private lateinit var analyticsProvider : MParticleAnalyticsProvider

    /**
     * True while a buffer start has been logged and its matching buffer end has not.
     */
    private var isBuffering : Boolean = false

    override fun nativePlayerWillStop() {
    }

    /**
     * Closes any open buffer span before the pause is logged. For example, buffering followed by
     * pause logs bufferStart, bufferEnd, pause in that order.
     */
    override fun nativePlayerWillPause() {
        if (isBuffering) {
            mParticleWrapper?.logBufferEnd()
            isBuffering = false
        }
        mParticleWrapper?.logPause()
    }

    /**
     * Repeated buffering callbacks log only one buffer start until play or pause clears the flag.
     */
    override fun nativePlayerIsBuffering() {
        if (!isBuffering) {
            mParticleWrapper?.logBufferStart()
            isBuffering = true
        }
    }

    override fun playbackCurrentTimeChanged(currentTime: Long) {
        mParticleWrapper?.playbackCurrentTimeChanged(currentTime)
    }

    /**
     * Same pairing as the pause path: buffering followed by play logs bufferStart, bufferEnd, then
     * play.
     */
    override fun nativePlayerWillPlay() {
        if (isBuffering) {
            mParticleWrapper?.logBufferEnd()
            isBuffering = false
        }
        mParticleWrapper?.logPlay()
    }

    /**
     * Both error and kill end the media session. The wrapper is left in place afterwards.
     */
    override fun onSessionErrored() {
        mParticleWrapper?.logMediaSessionEnd()
    }

    override fun onSessionKilled() {
        mParticleWrapper?.logMediaSessionEnd()
    }

    override fun onEndOfEventMarkerReceived(currentTime: Long) {}

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        mParticleWrapper?.logAdStart(adData, adBreak)
    }

    /**
     * Only the seek end is reported. nativePlayerWillSeek below is empty, so no seek start is
     * logged from here.
     */
    override fun nativePlayerDidSeek(position: Long) {
        mParticleWrapper?.logSeekEnd(position)
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        mParticleWrapper?.logAdEnd(null)
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        mParticleWrapper?.logAdBreakStart(adBreak)
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        mParticleWrapper?.logAdBreakEnd()
    }

    //region Not Yet Implemented
    override fun playbackCurrentTimeChangedWithoutSSAI(currentTime: Long) {}
    override fun provideAdvertisingOverlayViews(): List<Any?> { return emptyList() }
    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) {}
    override fun shouldSessionEnd(): Boolean { return true }
    override fun nativePlayerWillSetAudioTrack() {}
    override fun onSSAISessionReleased() {}
    override fun bitrateChanged(bitrate: Int) {}
    override fun frameRateChanged(frameRate: Float) {}
    override fun durationChanged(duration: Long) {}
    override fun nativePlayerWillSeek(position: Long) {}
    override fun onDroppedFrames(numberDropped: Int) {}
    override fun nativePlayerDidSetTextTrack(textTrack: MediaTrack?) {}
    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {}
    override fun nativePlayerVolumeDidChange(volume: Float) {}
    override fun userInputWaitStarted() {}
    override fun userInputWaitEnded() {}
    //End/Region Not Yet Implemented

    //region Addon Lifecycle Events
    override fun name(): String = "mParticle"
    override val expectedTimedID3Tags: List<String?>
        get() = emptyList()
    /**
     * Only the addon settings reach the builder. The session item, user metadata and prefetch
     * stage are ignored, and initialisation always reports success.
     */
    override fun initialiseAddon(sessionItem: SessionItem, addonSettings: CommonSessionOptions?, userMetadata: UserMetadata?, prefetchStage: PrefetchStage): Boolean {
        analyticsBuilder.onInitialiseAddon(addonSettings)
        return true
    }
    override fun onSessionEndAfterContentFinished() {}
    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {}
    override fun sessionWillStart(assetMetadata: AssetMetadata?) {}
    /**
     * Order matters here. The provider must be built before the factory receives it, and the
     * wrapper must exist before the session start is forwarded. A second call replaces the wrapper
     * with a fresh one.
     */
    override fun sessionDidStart(playoutResponseData: PlaybackRequest, assetMetadata: AssetMetadata?) {
        analyticsProvider = analyticsBuilder.buildOnSessionDidStart(playoutResponseData, assetMetadata)
        mParticleWrapper = mParticleFactory.makeParticleWrapper(analyticsProvider)
        mParticleWrapper?.sessionDidStart(playoutResponseData, assetMetadata)
    }
    override fun sessionDidRetry(playoutResponseData: PlaybackRequest, assetMetadata: AssetMetadata?) {}
    override fun updateAssetMetadata(assetMetadata: AssetMetadata?) {}
    override fun sessionWillEnd() {}
    override val ssaiAdverts: List<AdBreakData>
        get() = emptyList()
    override fun onBookmarkSet(bookmark: Long?) { }
    /**
     * User metadata goes only to the builder, which sessionDidStart uses to build the provider.
     */
    override fun onUserMetadataReceived(userMetadata: UserMetadata) {
        analyticsBuilder.onUserMetadataReceived(userMetadata)
    }
    override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {}
    override fun onPositionDiscontinuity(reason: String?) {}
    //endregion
}
