/*
 * Builds the lists of advertising addons that a playback session uses, one list for each way of
 * inserting ads: automatic client-side, automatic server-side and manual client-side, with the
 * manual server-side list left to each subclass. Each builder returns an empty list when the
 * configuration field it depends on is absent. The builders share the seek-rules and
 * stitcher-variant helpers. The factory configuration supplies the client name and proposition,
 * and the injector is passed to every addon built here except AdBreakPolicy.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAddon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.adbreak.AdBreakPolicy
import com.sky.core.player.sdk.addon.adbreak.AdBreakSeekRules
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.freewheel.FreewheelAddon
import com.sky.core.player.sdk.addon.playout.AdStitcher
import com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu.NbcuVideoAdsConfigurationAddon
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAddon

/**
 * Sealed, so only its declared subclasses can extend it, and each of them must implement
 * getManualSSAIAdvertAddons.
 */
sealed class AdvertAddonsCreator(
    private val addonFactoryConfiguration: AddonFactoryConfiguration,
    private val injector: AddonDiModule
) {

    /**
     * Without a policy configuration the default seek rules apply. Otherwise only the playback
     * threshold is taken from the configuration.
     */
    protected fun getAdsRulesByConfiguration(advertisingConfig: AdvertisingConfiguration): AdBreakSeekRules {
        val adBreakPolicyConfiguration = advertisingConfig.adBreakPolicyConfiguration
        return if (adBreakPolicyConfiguration != null) {
            // For example, a configured threshold of 10 seconds gives
            // AdBreakSeekRules(contentPlaybackThreshold = 10), and every other rule keeps its
            // default value.
            AdBreakSeekRules(contentPlaybackThreshold = adBreakPolicyConfiguration.contentPlaybackThresholdInSeconds)
        } else {
            AdBreakSeekRules()
        }
    }

    /**
     * Returns an empty list unless a vacUrl is set; the non-null assertion below relies on that
     * takeIf. Otherwise it returns three addons in a fixed order: the VAC addon in AutomaticCSAI
     * mode, the seek policy, and a Freewheel addon. That Freewheel addon is built with a null
     * configuration, unlike the one in the manual path.
     */
    fun getAutomaticCSAIAdvertAddons(advertisingConfig: AdvertisingConfiguration): List<Addon> =
        advertisingConfig.takeIf { it.vacUrl != null }?.let { configuration ->
            listOf<Addon>(
                NbcuVideoAdsConfigurationAddon(
                    AdInsertionMode.AutomaticCSAI,
                    configuration.vacUrl!!,
                    configuration.vacTimeout,
                    addonFactoryConfiguration.appConfiguration.clientName,
                    injector
                ),
                AdBreakPolicy(getAdsRulesByConfiguration(advertisingConfig)),
                FreewheelAddon(
                    null,
                    configuration.freewheelBootstrapTimeout,
                    configuration.freewheelImpressionTimeout,
                    advertisingConfig.preferredMediaType,
                    injector
                )
            )
        } ?: emptyList()

    /**
     * Returns an empty list unless there is a vacUrl, an ssaiConfigurationProvider and a
     * configuration for this playbackType. The AdSource that comes back picks both the VAC
     * stitcher variant and the second addon: ServerAdSource gives VelnoDexAddon, and MediaTailor
     * gives MediaTailorAddon. Unlike the client-side lists, this list has no AdBreakPolicy.
     */
    fun getAutomaticSSAIAdvertAddons(advertisingConfig: AdvertisingConfiguration, playbackType: ContentType): List<Addon> =
        advertisingConfig.takeIf { it.vacUrl != null }
            ?.ssaiConfigurationProvider
            ?.configurationForType(playbackType)
            ?.let { ssaiConfig ->
                listOfNotNull<Addon>(
                    NbcuVideoAdsConfigurationAddon(
                        AdInsertionMode.AutomaticSSAI,
                        advertisingConfig.vacUrl!!,
                        advertisingConfig.vacTimeout,
                        addonFactoryConfiguration.appConfiguration.clientName,
                        injector,
                        getVACVariant(ssaiConfig)
                    ),
                    when (ssaiConfig) {
                        is AdSource.ServerAdSource -> VelnoDexAddon(
                            ssaiConfig,
                            addonFactoryConfiguration.appConfiguration.proposition,
                            advertisingConfig.preferredMediaType,
                            injector
                        )
                        is AdSource.MediaTailor -> MediaTailorAddon(
                            ssaiConfig,
                            advertisingConfig.preferredMediaType,
                            injector
                        )
                    }
                )
            } ?: emptyList()

    /**
     * Keyed on freewheelConfiguration rather than vacUrl, so no VAC addon is built. It returns the
     * seek policy followed by a Freewheel addon that receives the configured Freewheel settings,
     * or an empty list when freewheelConfiguration is null.
     */
    fun getManualCSAIAdvertAddons(advertisingConfig: AdvertisingConfiguration): List<Addon> =
        advertisingConfig.takeIf { it.freewheelConfiguration != null }?.let { configuration ->
            listOf<Addon>(
                AdBreakPolicy(getAdsRulesByConfiguration(advertisingConfig)),
                FreewheelAddon(
                    configuration.freewheelConfiguration,
                    configuration.freewheelBootstrapTimeout,
                    configuration.freewheelImpressionTimeout,
                    configuration.preferredMediaType,
                    injector
                )
            )
        } ?: emptyList()

    /**
     * Each subclass decides which addons manual server-side insertion needs for the given content
     * type.
     */
    abstract fun getManualSSAIAdvertAddons(advertisingConfig: AdvertisingConfiguration, playbackType: ContentType): List<Addon>

    /**
     * Tells the VAC addon which stitcher is in use. Its branches must match the when in
     * getAutomaticSSAIAdvertAddons, so that the variant agrees with the stitching addon created
     * there.
     */
    protected fun getVACVariant(ssaiConfig: AdSource): AdStitcher = when (ssaiConfig) {
        is AdSource.ServerAdSource -> AdStitcher.VelnoDex
        is AdSource.MediaTailor -> AdStitcher.MediaTailor
    }
}
