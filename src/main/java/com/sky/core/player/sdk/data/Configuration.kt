/*
 * Holds the client's player SDK settings, with defaults, and turns them into the addon factory and
 * advertising configurations. createAddonFactoryConfiguration builds its advertising part through
 * createAdvertisingConfiguration, which falls back to defaultAdvertisingStrategyProvider when no
 * provider was passed. Before the addon configurations are handed on, the auto-play trailer flags
 * are written onto them. applicationData lives outside the constructor and must be assigned before
 * it is first read.
 */
package com.sky.core.player.sdk.data

import android.content.Context
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.addon.DisplayAddonsConfiguration
import com.sky.core.player.sdk.addon.PlayerExperience
import com.sky.core.player.sdk.addon.SSAIConfigurationProvider
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.playerController.PlayerControllerManager
import com.sky.core.player.sdk.trackselection.TrackSelectionCapabilities
import com.sky.core.player.sdk.trackselection.VideoQualityCap
import com.sky.core.player.sdk.util.NetworkMonitor
import com.sky.core.player.sdk.addon.adbreak.AdBreakPolicyConfiguration
import com.sky.core.player.sdk.common.DrmSecurityLevelMode
import sdkdata.LoggingConfiguration
import sdkdata.LogLevel
import sdkdata.RemoteConfigSettings
import sdkdata.toPlaybackConstraints
import addonconfig.AddonConfiguration
import addonconfig.AutoPlayAddonConfiguration
import ssai.SsaiStrategy
import okhttp3.OkHttpClient
import java.util.EnumMap
import kotlin.properties.Delegates
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Defaults are evaluated in parameter order, so drmCapabilityPlaybackConstraint is derived from
 * whatever drmCapabilityVideoCaps holds unless the caller passes constraints explicitly. Each
 * construction creates fresh, mutable EnumMap defaults.
 */
data class Configuration(
    val clientInformation: ClientInformation,
    val drmSecurityLevelMode: DrmSecurityLevelMode = DrmSecurityLevelMode.INTERNAL_ALLOWLIST,
    val deviceCapabilities: String? = null,
    val clientName: String = "android-cvsdk",
    val bufferingLimitInMilliseconds: Long = 1.minutes.inWholeMilliseconds,
    val okHttpClient: OkHttpClient? = null,
    val networkMonitorProvider: ((Context) -> NetworkMonitor)? = null,
    val eventBoundaryConfiguration: EventBoundaryConfiguration? = null,
    val vacConfiguration: VacConfiguration? = null,
    val ssaiConfigurationProvider: SSAIConfigurationProvider? = null,
    val adBreakPolicyConfiguration: AdBreakPolicyConfiguration? = null,
    val remoteConfigSettings: RemoteConfigSettings? = null,
    val advertisingStrategyProvider: AdvertisingStrategyProvider? = null,
    val playerControllerManagerConfig: PlayerControllerManager.ManagerConfig? = null,
    val loggingConfiguration: LoggingConfiguration = LoggingConfiguration(logLevel = LogLevel.VERBOSE),
    val analyticsEventsSamplingMilliseconds: Long = defaultTimeout.inWholeMilliseconds,
    val displayAddonsConfiguration: DisplayAddonsConfiguration =
        DisplayAddonsConfiguration(
            externalDisplayConfiguration = ExternalDisplayConfiguration(
                drmProtectedContentEnabled = true,
            ),
            externalSubtitleConfiguration = true,
        ),
    val drmCapabilityVideoCaps: List<VideoQualityCap.DrmCapabilityVideoQualityCap> = listOf(),
    val drmCapabilityPlaybackConstraint: List<TrackSelectionCapabilities.PlaybackConstraint> = drmCapabilityVideoCaps.toPlaybackConstraints(),
    val addonConfigurations: List<AddonConfiguration> = emptyList(),
    val disableAnalyticsForAutoPlayTrailers: EnumMap<AddonName, Boolean> = EnumMap<AddonName, Boolean>(AddonName::class.java),
    val playerExperiencesOptOuts: EnumMap<PlayerExperience, List<AddonName>> = EnumMap<PlayerExperience, List<AddonName>>(PlayerExperience::class.java).apply {
        // Supplying your own playerExperiencesOptOuts replaces this whole map, so the AdobeMedia
        // opt-out for AUTO_PLAY is lost unless it is included again.
        put(PlayerExperience.AUTO_PLAY, listOf(AddonName.AdobeMedia))
    },
) {

    // Reading this before it is assigned throws IllegalStateException. As a body property it is
    // left out of equals, hashCode, toString and copy, so a copied Configuration must have it set
    // again.
    var applicationData: ApplicationData by Delegates.notNull()

    private companion object {

        // Gives analyticsEventsSamplingMilliseconds its default of 20000.
        private val defaultTimeout = 20.seconds
    }

    /**
     * Applies the auto-play trailer settings to the addon configurations.
     * This ensures that the correct configurations are used based on the disableAnalyticsForAutoPlayTrailers map.
     *
     * @param addonConfigurations the list of addon configurations to apply the settings to
     * @param disableAnalyticsForAutoPlayTrailers a map that holds which addon is disabled for auto play trailers
     *
     * @return a list of addon configurations with auto play trailer settings applied
     */
    private fun withAutoPlayTrailerSettings(
        addonConfigurations: List<AddonConfiguration>,
        disableAnalyticsForAutoPlayTrailers: EnumMap<AddonName, Boolean>
    ): List<AddonConfiguration> = addonConfigurations.map { addonConfiguration ->
        if (addonConfiguration is AutoPlayAddonConfiguration) {
            // Mutates the existing configuration object in place. A missing map key yields null,
            // and `== true` turns that into false, so any addon absent from the map is re-enabled
            // on every call. For example, {AdobeMedia: true} disables only the AdobeMedia
            // configuration.
            addonConfiguration.setDisabledForAutoPlayTrailers(
                disabled = disableAnalyticsForAutoPlayTrailers[addonConfiguration.addonName] == true,
            )
        }
        // Each element is returned as the same instance, so the result holds the caller's original
        // objects with the flag applied.
        addonConfiguration
    }.toList()

    // clientName becomes the clientId, and preferredMediaType is only forwarded into the
    // advertising configuration.
    internal fun createAddonFactoryConfiguration(
        isDebug: Boolean,
        preferredMediaType: String
    ) = AddonFactoryConfiguration(
        advertisingConfiguration = createAdvertisingConfiguration(preferredMediaType = preferredMediaType),
        appConfiguration = AppConfiguration(
            isDebug = isDebug,
            clientId = clientName,
            propositionId = clientInformation.proposition,
            territory = clientInformation.territory,
        ),
        displayAddonsConfiguration = displayAddonsConfiguration,
        eventBoundaryConfiguration = eventBoundaryConfiguration,
        addonConfigurations = withAutoPlayTrailerSettings(
            addonConfigurations = addonConfigurations,
            disableAnalyticsForAutoPlayTrailers = disableAnalyticsForAutoPlayTrailers,
        ),
        playerExperiencesOptOuts = playerExperiencesOptOuts,
    )

    // The VAC configuration is converted only when one was supplied; otherwise null is passed on.
    internal fun createAdvertisingConfiguration(preferredMediaType: String): AdvertisingConfiguration {
        return AdvertisingConfiguration(
            vacConfiguration = vacConfiguration?.toAddonVacConfiguration(),
            preferredMediaType = preferredMediaType,
            advertisingStrategyProvider = advertisingStrategyProvider ?: defaultAdvertisingStrategyProvider(),
            ssaiConfigurationProvider = ssaiConfigurationProvider,
            adBreakPolicyConfiguration = adBreakPolicyConfiguration,
        )
    }

    // Each call builds a new anonymous provider. Its decisions depend only on whether
    // ssaiConfigurationProvider is set, which cannot change because it is a val.
    internal fun defaultAdvertisingStrategyProvider() = object : AdvertisingStrategyProvider {
        override fun strategyForType(playbackType: PlaybackType): SsaiStrategy {
            // The when is used as an expression and has no else branch, so adding a PlaybackType
            // value stops compilation until that value is handled here.
            return when (playbackType) {
                // Every non-download type gets AutomaticSSAI when an SSAI provider is configured,
                // and None otherwise.
                PlaybackType.Linear,
                PlaybackType.SingleLiveEvent,
                PlaybackType.VOD,
                PlaybackType.Preview,
                PlaybackType.Clip,
                PlaybackType.VerticalClip,
                PlaybackType.FullEventReplay,
                -> if (ssaiConfigurationProvider != null) SsaiStrategy.AutomaticSSAI else SsaiStrategy.None
                // Use [SsaiStrategy.None] for downloads.
                PlaybackType.Download -> SsaiStrategy.None
            }
        }
    }
}
