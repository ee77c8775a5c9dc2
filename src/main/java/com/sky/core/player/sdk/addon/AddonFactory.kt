/*
 * Builds the addon list for a playback session from a shared factory configuration. getAddons adds
 * them in a fixed order: a logger in debug builds, then an event-boundary addon when one is
 * configured, then analytics, content-protection and advertising addons. getAddonsForPrefetching
 * returns only the video-ads-configuration addon used before playback. Both advertising paths use
 * the advert configuration only when the session enables advertising. They pick addons by the
 * insertion mode that the strategy provider gives for the content type, and the ad addons
 * themselves come from an AdvertAddonsCreator resolved from the DI container.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.adobe.AdobeMediaAddon
import com.sky.core.player.sdk.addon.comscore.ComScoreAddon
import com.sky.core.player.sdk.addon.conviva.ConvivaAddon
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.displayrecorddetector.DisplayRecordDetectorAddon
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryAddon
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayAddon
import com.sky.core.player.sdk.addon.logging.LoggerAddon
import com.sky.core.player.sdk.addon.nielsen.NielsenAddon
import com.sky.core.player.sdk.addon.openMeasurement.OpenMeasurementAddon
import com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu.NbcuVideoAdsConfigurationAddon
import org.kodein.di.instance

open class AddonFactory(
    private val addonFactoryConfiguration: AddonFactoryConfiguration,
    injector: AddonDiModule
) {
    /**
     * Kept as a field so every addon created here receives the same DI module.
     */
    private val injector = injector

    /**
     * Resolved lazily through the property delegate on first use, with the factory configuration
     * passed as the binding argument. Only configureAdsAddonsForType reads it, so sessions without
     * ad addons never resolve it.
     */
    private val advertAddonsCreator: AdvertAddonsCreator by injector.di.instance(arg = addonFactoryConfiguration)

    /**
     * Returns a new mutable list on each call. Its order is the order of the adds below.
     */
    open fun getAddons(
        playbackType: ContentType,
        sessionOptions: CommonSessionOptions
    ) =
        mutableListOf<Addon>().apply {
            if (addonFactoryConfiguration.appConfiguration.isDebug) {
                add(LoggerAddon(injector = injector))
            }

            addonFactoryConfiguration.eventBoundaryConfiguration?.also {
                add(EventBoundaryAddon(it, injector))
            }

            // Analytics addons come before content-protection addons, which come before
            // advertising addons. When a group has nothing configured it adds nothing.
            addAll(getAnalyticsAddons(playbackType))
            addAll(getContentProtectionAddons())
            addAll(getAdvertisingAddOns(playbackType, sessionOptions))
        }

    /**
     * Returns an empty list when advertising is off for the session, when no advert configuration
     * exists, or when the mode has no prefetch addon.
     */
    open fun getAddonsForPrefetching(
        playbackType: ContentType,
        sessionOptions: CommonSessionOptions
    ): List<Addon> {
        // takeIf turns the configuration into null when the session disables advertising, so both
        // the missing-config case and the disabled case end in emptyList().
        val advertConfig =
            addonFactoryConfiguration
                .advertConfiguration
                ?.takeIf {
                    sessionOptions.advertisingEnabled
                }

        return advertConfig?.let {
            configureAddonsForPrefetching(it, playbackType)
        } ?: emptyList()
    }

    private fun getAdvertisingAddOns(
        playbackType: ContentType,
        sessionOptions: CommonSessionOptions
    ): List<Addon> {
        val advertConfig =
            addonFactoryConfiguration
                .advertConfiguration
                ?.takeIf {
                    sessionOptions.advertisingEnabled
                }

        return advertConfig?.let {
            configureAdsAddonsForType(
                configuration = it,
                playbackType = playbackType
            )
        } ?: emptyList()
    }

    private fun getAnalyticsAddons(
        playbackType: ContentType
    ): List<Addon> {
        // The mode is resolved even when no ad addons will be made, because Conviva and Nielsen
        // take it as input. This lookup does not check sessionOptions.advertisingEnabled. Without
        // advert configuration the mode falls back to None and adSource stays null.
        val strategy: AdInsertionMode =
            addonFactoryConfiguration
                .advertConfiguration
                ?.strategyProvider
                ?.strategyForType(playbackType)
                ?: AdInsertionMode.None

        val adSource: AdSource? =
            addonFactoryConfiguration
                .advertConfiguration
                ?.ssaiConfigurationProvider
                ?.configurationForType(playbackType)

        // Each analytics addon is created only when its configuration is non-null, and they are
        // appended in the order Conviva, Adobe, Nielsen, ComScore, OpenMeasurement.
        val analyticsAddons = mutableListOf<Addon>()

        addonFactoryConfiguration.convivaConfiguration?.also {
            ConvivaAddon(
                configuration = it,
                playerName = addonFactoryConfiguration.appConfiguration.clientName,
                proposition = addonFactoryConfiguration.appConfiguration.proposition,
                advertisingStrategy = strategy,
                advertisingVendor = adSource,
                injector = injector
            ).also(analyticsAddons::add)
        }

        addonFactoryConfiguration.adobeMediaConfiguration?.also {
            AdobeMediaAddon(
                configuration = it,
                playerName = addonFactoryConfiguration.appConfiguration.clientName,
                injector = injector
            ).also(analyticsAddons::add)
        }

        addonFactoryConfiguration.nielsenConfiguration?.also {
            // Nielsen reporting is switched on by the same isDebug flag that adds the logger.
            NielsenAddon(
                configuration = it,
                enableReporting = addonFactoryConfiguration.appConfiguration.isDebug,
                advertisingStrategy = strategy,
                injector = injector
            ).also(analyticsAddons::add)
        }

        addonFactoryConfiguration.comScoreConfiguration?.also {
            ComScoreAddon(
                configuration = it,
                injector = injector
            ).also(analyticsAddons::add)
        }

        addonFactoryConfiguration.openMeasurementConfiguration?.also {
            OpenMeasurementAddon(
                configuration = it,
                injector = injector
            ).also(analyticsAddons::add)
        }

        return analyticsAddons
    }

    private fun getContentProtectionAddons(): List<Addon> {
        val addons = mutableListOf<Addon>()

        // The external-display configuration is always present here, so its enabled flag alone
        // decides whether the addon is added.
        addonFactoryConfiguration.displayAddonsConfiguration.externalDisplayConfiguration
            .takeIf { it.enabled }
            ?.also { ExternalDisplayAddon(externalDisplayConfiguration = it, injector = injector).also(addons::add) }

        // The record detector needs no configuration object; the flag alone decides whether it is
        // added.
        if (addonFactoryConfiguration.displayAddonsConfiguration.displayRecordCheck) {
            DisplayRecordDetectorAddon(injector = injector).also(addons::add)
        }

        return addons
    }

    private fun configureAdsAddonsForType(
        configuration: AdvertisingConfiguration,
        playbackType: ContentType
    ): List<Addon> {
        // The when covers every mode with no else branch, so adding a mode to AdInsertionMode will
        // not compile until a branch is added here. The SSAI creators also receive the content
        // type, but the CSAI creators receive only the configuration.
        return when (configuration.strategyProvider.strategyForType(playbackType)) {
            AdInsertionMode.None ->
                emptyList()
            AdInsertionMode.ManualSSAI ->
                advertAddonsCreator.getManualSSAIAdvertAddons(configuration, playbackType)
            AdInsertionMode.ManualCSAI ->
                advertAddonsCreator.getManualCSAIAdvertAddons(configuration)
            AdInsertionMode.AutomaticCSAI ->
                advertAddonsCreator.getAutomaticCSAIAdvertAddons(configuration)
            AdInsertionMode.AutomaticSSAI ->
                advertAddonsCreator.getAutomaticSSAIAdvertAddons(configuration, playbackType)
        }
    }

    private fun configureAddonsForPrefetching(
        configuration: AdvertisingConfiguration,
        playbackType: ContentType
    ): List<Addon> {
        val strategy =
            configuration.strategyProvider.strategyForType(playbackType)

        // Only the automatic modes prefetch, and only when vacUrl is set. AutomaticSSAI with a
        // null vacUrl yields an empty list, while AutomaticCSAI with a URL yields one addon that
        // carries that mode and the configured timeout.
        return when (strategy) {
            AdInsertionMode.AutomaticSSAI,
            AdInsertionMode.AutomaticCSAI -> {
                configuration.vacUrl?.let {
                    listOf(NbcuVideoAdsConfigurationAddon(
                        strategy = strategy,
                        baseUrl = it,
                        timeout = configuration.vacTimeout,
                        playerName = addonFactoryConfiguration.appConfiguration.clientName,
                        injector = injector
                    ))
                } ?: emptyList()
            }

            AdInsertionMode.ManualCSAI,
            AdInsertionMode.ManualSSAI,
            AdInsertionMode.None -> emptyList()
        }
    }
}
