package com.sky.core.player.sdk.addon.openMeasurement

import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdVerification
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions

/**
 * OpenMeasurementWrapper is an interface for wrapping OM SDK functionality
 * It provides methods to initialize and control an OMSDK service AdSession
 * Conformers of this interface should be able to communicate with the OMSDK framework to track ad playback and viewability.
 * @see OpenMeasurementAddon for more information on mapping AdPlayout Addon Callbacks to [OpenMeasurementWrapper] methods
 */
interface OpenMeasurementWrapper {

    /**
     * Initializes the OMSDK service with the given [OpenMeasurementConfiguration].
     *
     * @param configuration The configuration settings for OMSDK, containing partner name and version.
     * @param OMIDJSServiceVersion The version of the OMSDK JavaScript service.
     * @param OMIDJSServiceScriptResourceType The type of resource for OMSDK.
     * @returns A Boolean value indicating whether the initialization was successful.
     */
    fun initialize(configuration: OpenMeasurementConfiguration, OMIDJSServiceVersion: String, OMIDJSServiceScriptResourceType: String): Boolean

    /**
     * Notifies the OMSDK service that an ad has started.
     * @param duration The duration of the ad.
     * @param volume The volume level of the ad.
     * @param skipOffset The time offset at which the ad can be skipped
     * @param vastUrl The URL of the VAST XML document
     * @param adType The type of ad break
     * @param providePlayerViewObstructions Provides information about any views obstructing the player view.
     * @param adVerifications List of [AdVerification]
     */
    fun notifyAdStarted(duration: Float, volume: Float, skipOffset: Long?, vastUrl: String?, adType: AdBreakType?, providePlayerViewObstructions: PlayerViewObstructions?, adVerifications: List<AdVerification>)

    /**
     * Tells OMSDK that the ad started buffering.
     */
    fun bufferStart()

    /**
     * Tells OMSDK to resume an ad.
     */
    fun resumeAd()

    /**
     * Updates the ad's volume level in OMSDK.
     * @param volume The new volume level to set.
     */
    fun setVolume(volume: Float)

    /**
     * Reports a quartile event to OMSDK.
     * @param quartile The [QuartileEvent] to report.
     */
    fun reportQuartile(quartile: QuartileEvent)

    /**
     * Reports a change in screen state of the player to OMSDK.
     * @param screenState The new [ScreenMode] state of the player.
     */
    fun reportScreenState(screenState: ScreenMode)

    /**
     * Tells OMSDK that the ad finished buffering.
     */
    fun bufferFinish()

    /**
     * notify that Player has skipped an Ad
     */
    fun skipAd()

    /**
     * stop viewability tracking for the current AdSession
     */
    fun endAd()

    /**
     * Communicate to OMSDK that the ad has been paused.
     */
    fun pauseAd()
}
