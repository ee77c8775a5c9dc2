/*
 * Maps player and ad lifecycle callbacks onto OpenMeasurementWrapper calls, so the wrapper only
 * hears about playback while an ad is active. Four fields carry state between callbacks. adActive
 * is set by onAdStarted and cleared by onAdEnded. paused pairs pauseAd with resumeAd. volume holds
 * the last player level. adIds lists the ads already reported. initialise must succeed first: it
 * returns the wrapper's result, except for Download and Preview content, which return false
 * without any wrapper call.
 */
package com.sky.core.player.sdk.addon.openMeasurement

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdQuartileListener
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.di.AddonDiModule
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.instance
import java.lang.ref.WeakReference

/**
 * OpenMeasurement (OMS) SDK integration Addon.
 * <br/>
 * Provides OMS integration used for ad viewability tracking
 *
 * @property configuration the [OpenMeasurementConfiguration] input containing the OMS parterName & Version
 * @property injector The SDK's dependency injection container
 */
internal class OpenMeasurementAddon(
    private val configuration: OpenMeasurementConfiguration,
    private val injector: AddonDiModule
) :
    Addon,
    AdEventListener,
    AdQuartileListener {
    private val scope: CoroutineScope by injector.di.instance(tag = "ASYNC_COROUTINE_SCOPE")
    private val openMeasurementWrapper: OpenMeasurementWrapper by injector.di.instance<OpenMeasurementWrapper>()
    internal val addonManagerDelegate: WeakReference<out AddonManagerDelegate> by injector.di.instance()

    /**
     * Identifiers of ads already reported as started. invokeIfNewAd checks this list, so a
     * repeated onAdStarted for the same identifier sends no second notifyAdStarted.
     */
    private var adIds: MutableList<String> = mutableListOf()
    /**
     * Set only by nativePlayerWillPause while an ad is active. It decides whether the next
     * nativePlayerWillPlay is a resume or a buffer finish, and stops repeated pauses from sending
     * pauseAd twice.
     */
    private var paused: Boolean = false
    /**
     * Last volume reported by the player, starting at 1f. It is kept outside ads too, so
     * notifyAdStarted can pass the current level when the next ad begins.
     */
    private var volume: Float = 1f
    private var adActive: Boolean = false

    override val name: String =
        "openMeasurement"

    override fun nativePlayerVolumeDidChange(volume: Float) {
        this.volume = volume
        // Volume changes outside an ad are only stored here, not forwarded.
        if (adActive) openMeasurementWrapper.setVolume(volume)
    }

    override fun onQuartileEvent(
        quartile: QuartileEvent,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        openMeasurementWrapper.reportQuartile(quartile)
    }

    override fun nativePlayerWillStop(reason: PlayerExitReason) {
       // Only a user-initiated stop during an ad is reported as a skip. endAd is called in every
       // case.
       if (adActive && reason == PlayerExitReason.UserInput) {
           openMeasurementWrapper.skipAd() // Player exit caused by user input
       }
       openMeasurementWrapper.endAd()
    }

    override fun onScreenStateChanged(screenState: ScreenMode) {
        openMeasurementWrapper.reportScreenState(screenState)
    }

    /**
     * Returns the wrapper's initialize result for every content type except Download and Preview,
     * which return false.
     */
    override fun initialise(
        playbackType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?
    ) =
        when (playbackType) {
            ContentType.Download -> {
                false
            }
            ContentType.Preview -> {
                false
            }
            else -> {
                openMeasurementWrapper.initialize(configuration, "omsdk_v1", "js")
            }
        }

    override fun nativePlayerWillPlay() {
        // Example: a pause during an ad sets paused, so the next play sends resumeAd. A play with
        // paused false during an ad is taken as the end of buffering.
        if (paused) {
            paused = false
            openMeasurementWrapper.resumeAd()
        } else if (adActive) {
            openMeasurementWrapper.bufferFinish()
        }
    }

    override fun onSessionStarted(contentResponse: PlaybackRequest, mediaItem: MediaItem?) {
       // Buffering is reported only if an ad is already marked active when the session starts.
       if (adActive) {
           openMeasurementWrapper.bufferStart()
       }
    }

    override fun nativePlayerWillPause() {
        if (adActive && paused.not()) {
            paused = true
            openMeasurementWrapper.pauseAd()
        }
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        this.adActive = false
        paused = false
        openMeasurementWrapper.endAd()
    }

    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        paused = false
        openMeasurementWrapper.skipAd()
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        adActive = true
        invokeIfNewAd(adData) { currentAdData ->
                openMeasurementWrapper.notifyAdStarted(
                    currentAdData.duration.toFloat(),
                    volume,
                    currentAdData.skipOffset,
                    currentAdData.streamUrl,
                    currentAdData.positionWithinAdBreak?.type,
                    addonManagerDelegate.get()?.provideAdvertisingViews(),
                    currentAdData.adVerificationData
                )
                // Recorded after notifying, so a later onAdStarted with this identifier is skipped
                // by invokeIfNewAd.
                adIds.add(currentAdData.identifier)
            }
    }

    /**
     * Helper function to only fire a closure if a new ad Impression is started.
     */
    private fun invokeIfNewAd(adData: AdData, invoke: (AdData) -> Unit) {
        if (adIds.contains(adData.identifier).not()) {
            invoke(adData)
        }
    }

    companion object

}
