/*
 * Holds SDK-wide settings as mutable properties and turns them into the configuration handed to
 * the addon factory. Subclasses supply the client information and a default advertising strategy
 * provider. toAddonFactoryConfiguration reads the stored properties when it is called and combines
 * them with an advertising configuration built by getAdvertisingConfiguration. It also adds an
 * AppConfiguration built from clientName, the caller's player-controller flag and the client's
 * territory and proposition. applicationData must be assigned before anything reads it.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.addon.DisplayAddonsConfiguration
import com.sky.core.player.sdk.addon.SSAIConfigurationProvider
import com.sky.core.player.sdk.addon.adbreakpolicy.AdBreakPolicyConfiguration
import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.addon.freewheel.FreewheelConfiguration
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.playerController.PlayerControllerManager

import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.sdk.addon.conviva.ConvivaConfiguration

import kotlin.properties.Delegates
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import okhttp3.OkHttpClient

/**
 * Base configuration helper that maps integration settings to internal addon configurations.
 */
abstract class BaseConfiguration {
    /**
     * Forwarded unchanged as the clientName of the AppConfiguration built in
     * toAddonFactoryConfiguration.
     */
    var clientName: String = "android-cvsdk"
    /**
     * Uses a notNull delegate, so reading it before any assignment throws IllegalStateException
     * instead of returning null.
     */
    var applicationData: ApplicationData by Delegates.notNull()

    /**
     * The amount of time after which buffering will timeout, in milliseconds
     */
    var bufferingLimitInMilliseconds: Long = 1.toDuration(DurationUnit.MINUTES).inWholeMilliseconds

    /**
     * A variable to configure whether the SDK allows media download over a cellular network.
     */
    var allowDownloadsOnCellular: Boolean = true

    /**
     * A variable to configure how long an interval in milliseconds analytics should be generated for
     */
    var analyticsEventsSamplingMilliseconds: Long = 30.toDuration(DurationUnit.SECONDS).inWholeMilliseconds

    /**
     * configuration options for display addons
     */
    var displayAddonsConfiguration = DisplayAddonsConfiguration(
        externalDisplayConfiguration = ExternalDisplayConfiguration(
            true
        ), adsInteractionsOnExternalDisplay = true
    )

    /**
     * configuration options for event boundary addon
     */
    var eventBoundaryConfiguration: EventBoundaryConfiguration? = null

    /**
     * configuration options for adobe media
     */
    var adobeConfiguration: AdobeMediaConfiguration? = null
    /**
     * Passed as-is to the addon factory configuration; null stays null.
     */
    var nielsenConfiguration: NielsenConfiguration? = null
    /**
     * Passed through to the addon factory configuration as its mParticleEnabled flag.
     */
    var mParticleEnabled = false

    // Always reads as null; assigned values are ignored.
    var convivaConfiguration: ConvivaConfiguration?
        get() = null
        set(value) {}
    /**
     * This field and the advertising strategy, SSAI and ad break policy fields below feed
     * getAdvertisingConfiguration, where only the strategy provider gets a fallback when null.
     */
    var freewheelConfiguration: FreewheelConfiguration? = null
    var advertisingStrategyProvider: AdvertisingStrategyProvider? = null
    var ssaiConfigurationProvider: SSAIConfigurationProvider? = null
    var adBreakPolicyConfiguration: AdBreakPolicyConfiguration? = null
    var okHttpClient: OkHttpClient? = null
    var playerControllerManagerConfig: PlayerControllerManager.ManagerConfig? = null

    /**
     * Supplies the territory and the proposition for AppConfiguration; the proposition is
     * converted with toCommon before it is stored.
     */
    abstract var clientInformation: ClientInformation

    /**
     * Called on every getAdvertisingConfiguration call that finds advertisingStrategyProvider
     * null, so whether the same instance comes back each time depends on the subclass.
     */
    abstract fun getDefaultAdvertisingStrategyProvider(): AdvertisingStrategyProvider

    /**
     * Builds a new AdvertisingConfiguration on each call from the property values at that moment,
     * so changes made later only affect later calls.
     */
    internal fun getAdvertisingConfiguration(preferredMediaType: String): AdvertisingConfiguration {
        return AdvertisingConfiguration(
            advertisingStrategyProvider = advertisingStrategyProvider ?: getDefaultAdvertisingStrategyProvider(),
            freewheelConfiguration = freewheelConfiguration,
            ssaiConfigurationProvider = ssaiConfigurationProvider,
            adBreakPolicyConfiguration = adBreakPolicyConfiguration,
            preferredMediaType = preferredMediaType,
        )
    }

    /**
     * Both arguments come from the caller, and preferredMediaType is used only in the advertising
     * part of the result.
     */
    internal fun toAddonFactoryConfiguration(
        isPlayerControllerPresent: Boolean,
        preferredMediaType: String,
    ): AddonFactoryConfiguration {
        return AddonFactoryConfiguration(
            advertisingConfiguration = getAdvertisingConfiguration(preferredMediaType),
            appConfiguration = AppConfiguration(
                isPlayerControllerPresent = isPlayerControllerPresent,
                clientName = clientName,
                territory = clientInformation.territory,
                proposition = clientInformation.proposition.toCommon(),
            ),
            displayAddonsConfiguration = displayAddonsConfiguration,
            eventBoundaryConfiguration = eventBoundaryConfiguration,
            adobeConfiguration = adobeConfiguration,
            convivaConfiguration = null,
            nielsenConfiguration = nielsenConfiguration,
            mParticleEnabled = mParticleEnabled,
        )
    }

    /**
     * bufferingLimitInMilliseconds starts at 60000 ms (one minute) and
     * analyticsEventsSamplingMilliseconds at 30000 ms, so the disabling value 0 never matches a
     * default.
     */
    companion object {

        /**
         * A value to disable buffering timeout.
         */
        const val BUFFERING_TIMEOUT_DISABLED: Long = 0
    }
}
