/*
 * Holds the player's settings, which are created only through the nested Builder, and turns them
 * into the addon factory setup. The Builder's setters overwrite defaults, and build copies the
 * current values into a new instance. createAddonFactoryConfiguration then picks an advertising
 * strategy from the client proposition and wraps the ad, app and addon configurations into one
 * AddonFactoryConfiguration. The automatic strategy keeps a reference to this instance and reads
 * its SSAI provider whenever a mode is requested.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.DisplayAddonsConfiguration
import com.sky.core.player.sdk.addon.SSAIConfigurationProvider
import com.sky.core.player.sdk.addon.adbreak.AdBreakPolicyConfiguration
import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import com.sky.core.player.sdk.addon.comscore.ComScoreConfiguration
import com.sky.core.player.sdk.addon.conviva.ConvivaConfiguration
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.addon.freewheel.FreewheelConfiguration
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.addon.openMeasurement.OpenMeasurementConfiguration
import com.sky.core.player.sdk.playerController.PlayerControllerManager
import okhttp3.OkHttpClient
import kotlin.properties.Delegates
import kotlin.time.Duration.Companion.minutes

/**
 * Class for configuring the player.
 * @param displayAddonsConfiguration Display configurations.
 * @param analyticsConfiguration Analytics configurations.
 * @param playbackConfig Playback configurations.
 * @param adIdentifiers Ad identifiers.
 * @param ssaiConfigurationProvider SSAI configuration provider - presence of this value implies Server Side Ad Insertion.
 * @param playerConfig Player configurations.
 */
class PlayerConfiguration private constructor(
    private val clientName: String,
    val clientInformation: ClientInformation,
    val applicationData: ApplicationData,
    val timeout: Long,
    private val displayAddonsConfiguration: DisplayAddonsConfiguration,
    private val eventBoundaryConfiguration: EventBoundaryConfiguration?,
    private val analyticsConfiguration: ConvivaConfiguration?,
    private val freewheelConfiguration: FreewheelConfiguration?,
    val playbackConfig: TimelineConfiguration,
    private val comScoreConfiguration: ComScoreConfiguration?,
    val adIdentifiers: VacConfiguration?,
    private val adobeMediaConfiguration: AdobeMediaConfiguration?,
    private val nielsenConfiguration: NielsenConfiguration?,
    private val openMeasurementConfiguration: OpenMeasurementConfiguration?,
    val ssaiConfigurationProvider: SSAIConfigurationProvider?,
    private val adBreakPolicyConfiguration: AdBreakPolicyConfiguration?,
    val playerConfig: PlayerControllerManager.ManagerConfig?,
    val httpClient: OkHttpClient?,
) {
    /**
     * True only when more than one player instance is allowed and pre-buffering is positive; for
     * example, maxPlayerInstances 2 with preBufferMillis 0 gives false. It is computed on every
     * read and does not depend on the chosen strategy or the SSAI provider.
     */
    val isAdvertisingEnabled: Boolean
        get() = playbackConfig.maxPlayerInstances > 1 && playbackConfig.preBufferMillis > 0

    /**
     * Builds a new result on every call, including a new strategy provider. Only isDebug and
     * preferredMediaType come from the caller; everything else comes from this instance.
     */
    fun createAddonFactoryConfiguration(
        isDebug: Boolean,
        preferredMediaType: String,
    ): AddonFactoryConfiguration {
        // This is null when adIdentifiers is null, which build always passes, so vacUrl is null
        // for instances made by the Builder.
        val vastUrl = this.adIdentifiers?.baseUrl
        // The strategy is chosen here rather than at build time, so any failure in choosing it
        // comes from this call and not from build.
        val strategyProvider: AdvertisingStrategyProvider = resolveAdvertisingStrategy()
        val advertConfig =
            AdvertisingConfiguration(
                vacUrl = vastUrl,
                preferredMediaType = preferredMediaType,
                strategyProvider = strategyProvider,
                freewheelConfiguration = freewheelConfiguration,
                ssaiConfigurationProvider = ssaiConfigurationProvider,
                adBreakPolicyConfiguration = adBreakPolicyConfiguration,
            )

        // The proposition is converted with toProposition before it reaches the addons. clientName
        // is either the value set on the Builder or the default.
        val appConfig =
            AppConfiguration(
                isDebug = isDebug,
                clientName = clientName,
                proposition = clientInformation.proposition.toProposition(),
            )

        // The arguments are passed by position, so they must stay in the order of the
        // AddonFactoryConfiguration constructor parameters.
        return AddonFactoryConfiguration(
            advertConfig,
            appConfig,
            displayAddonsConfiguration,
            eventBoundaryConfiguration,
            adobeMediaConfiguration,
            analyticsConfiguration,
            comScoreConfiguration,
            nielsenConfiguration,
            openMeasurementConfiguration,
        )
    }

    /**
     * Peacock gets the automatic provider and Nowtv gets the manual one. The when has no else, so
     * a new PropositionType entry needs its own branch here. Any IllegalArgumentException raised
     * while choosing is rethrown with a fixed message and the original as its cause.
     */
    private fun resolveAdvertisingStrategy(): AdvertisingStrategyProvider =
        try {
            when (clientInformation.proposition) {
                PropositionType.Peacock -> createAutomaticStrategyProvider()
                PropositionType.Nowtv -> createManualStrategyProvider()
            }
        } catch (ias: IllegalArgumentException) {
            throw IllegalArgumentException("Invalid flavor advertStrategy, it should match values on com.sky.core.player.sdk.addon.AdvertisingStrategy", ias)
        }

    private fun createManualStrategyProvider(): AdvertisingStrategyProvider = ManualStrategyProvider()

    /**
     * Passes this instance, so the provider's choice between SSAI and CSAI for live content
     * follows this configuration's ssaiConfigurationProvider.
     */
    private fun createAutomaticStrategyProvider(): AdvertisingStrategyProvider = AutomaticStrategyProvider(this)

    /**
     * Builder Class to build the [PlayerConfiguration] object.
     */
    class Builder(private val clientInformation: ClientInformation) {
        // Used unless setClientName is called; the fallback comes from Default.
        private var clientName: String = Default.CLIENT_NAME
        // Stays null unless setManagerConfig is called, and build passes it through as
        // playerConfig.
        private var playerConfig: PlayerControllerManager.ManagerConfig? = null
        // There is no setter for this, so every built configuration gets a default
        // TimelineConfiguration, which isAdvertisingEnabled reads.
        private var playbackConfig: TimelineConfiguration = TimelineConfiguration()
        // The default is 60000 milliseconds. setTimeout stores its argument unchanged, so callers
        // must pass milliseconds to keep the same unit.
        private var timeout: Long = 1.minutes.inWholeMilliseconds
        private var eventBoundaryConfiguration: EventBoundaryConfiguration? = null
        private var analyticsConfiguration: ConvivaConfiguration? = null
        // Used unless setDisplayAddonsConfiguration replaces it, so addons always receive a
        // non-null display configuration.
        private var displayAddonsConfiguration: DisplayAddonsConfiguration = DisplayAddonsConfiguration(ExternalDisplayConfiguration(true), true)
        private var adobeMediaConfiguration: AdobeMediaConfiguration? = null
        private var ssaiConfigurationProvider: SSAIConfigurationProvider? = null
        private var adBreakPolicyConfiguration: AdBreakPolicyConfiguration? = null
        // There is no setter for this here, so build passes null for httpClient.
        private var httpClient: OkHttpClient? = null

        // Delegates.notNull throws IllegalStateException when read before it is assigned, so
        // setApplicationData must be called before build.
        private var applicationData: ApplicationData by Delegates.notNull()

        // Each setter overwrites the stored value and returns the same builder for chaining; if a
        // setter is called twice, the later value wins.
        fun setClientName(clientName: String): Builder {
            this.clientName = clientName
            return this
        }

        fun setManagerConfig(config: PlayerControllerManager.ManagerConfig): Builder {
            this.playerConfig = config
            return this
        }

        fun setTimeout(timeout: Long): Builder {
            this.timeout = timeout
            return this
        }

        // Passing null clears a value set earlier, and the same holds for the other setters that
        // take nullable arguments.
        fun setEventBoundaryConfiguration(eventBoundaryConfiguration: EventBoundaryConfiguration?): Builder {
            this.eventBoundaryConfiguration = eventBoundaryConfiguration
            return this
        }

        /**
         * Analytics configuration.
         */
        fun setAnalyticsConfiguration(
            analyticsConfiguration: ConvivaConfiguration?,
        ): Builder {
            this.analyticsConfiguration = analyticsConfiguration
            return this
        }

        fun setApplicationData(
            applicationData: ApplicationData,
        ): Builder {
            this.applicationData = applicationData
            return this
        }

        /** Configures the DisplayAddons */
        fun setDisplayAddonsConfiguration(
            displayAddonsConfiguration: DisplayAddonsConfiguration,
        ): Builder {
            this.displayAddonsConfiguration = displayAddonsConfiguration
            return this
        }

        /**
         * Adobe Media Configuration
         */
        fun setLicenseConfiguration(
            adobeMediaConfiguration: AdobeMediaConfiguration?,
        ): Builder {
            // Stores the argument in adobeMediaConfiguration, which
            // createAddonFactoryConfiguration later forwards to the addon factory.
            this.adobeMediaConfiguration = adobeMediaConfiguration
            return this
        }

        /**
         * A provider that resolves SSAI configuration - presence of this value implies Server Side Ad Insertion.
         */
        fun setSsaiConfigurationProvider(ssaiConfigurationProvider: SSAIConfigurationProvider?): Builder {
            // With the Peacock proposition, a non-null value switches live content types to
            // AutomaticSSAI. With Nowtv, the manual strategy ignores it when choosing a mode, but
            // it is still forwarded in AdvertisingConfiguration.
            this.ssaiConfigurationProvider = ssaiConfigurationProvider
            return this
        }

        fun setAdBreakPolicyConfiguration(adBreakPolicyConfiguration: AdBreakPolicyConfiguration?): Builder {
            this.adBreakPolicyConfiguration = adBreakPolicyConfiguration
            return this
        }

        // Each call creates a new configuration from the current builder values, so the builder
        // can be changed and reused. The advertising and analytics-tag slots that have no
        // setter here are passed as null.
        fun build(): PlayerConfiguration {
            // applicationData is read here, so this is where a missing setApplicationData call
            // throws, before any instance is created.
            return PlayerConfiguration(
                clientName = clientName,
                clientInformation = clientInformation,
                applicationData = applicationData,
                timeout = timeout,
                displayAddonsConfiguration = displayAddonsConfiguration,
                eventBoundaryConfiguration = eventBoundaryConfiguration,
                analyticsConfiguration = analyticsConfiguration,
                freewheelConfiguration = null,
                playbackConfig = playbackConfig,
                comScoreConfiguration = null,
                adIdentifiers = null,
                adobeMediaConfiguration = adobeMediaConfiguration,
                nielsenConfiguration = null,
                openMeasurementConfiguration = null,
                ssaiConfigurationProvider = ssaiConfigurationProvider,
                adBreakPolicyConfiguration = adBreakPolicyConfiguration,
                playerConfig = playerConfig,
                httpClient = httpClient,
            )
        }
    }

    /**
     * Holds the fallback client name that the Builder starts with.
     */
    private object Default {
        const val CLIENT_NAME = "android-reference-app"
    }
}
