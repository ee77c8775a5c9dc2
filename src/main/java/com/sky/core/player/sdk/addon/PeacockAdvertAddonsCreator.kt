/*
 * Builds the manual SSAI advert addons for Peacock. When a VAC URL is set and the SSAI provider
 * returns a source for the content type, it returns three addons: a VAC configuration addon, an
 * addon matching the source kind, and an AdBreakPolicy. Unlike the Nowtv creator, it handles both
 * MediaTailor and server ad sources. The factory configuration supplies the client name and
 * proposition, and the injector is passed to each source-specific addon.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAddon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.adbreak.AdBreakPolicy
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu.NbcuVideoAdsConfigurationAddon
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAddon


internal class PeacockAdvertAddonsCreator(
    private val addonFactoryConfiguration: AddonFactoryConfiguration,
    private val injector: AddonDiModule,
) : AdvertAddonsCreator(addonFactoryConfiguration, injector) {

    /**
     * The VAC addon is created with the ManualSSAI strategy, the client name as player name, and
     * an override that getVACVariant derives from the source.
     */
    override fun getManualSSAIAdvertAddons(
        advertisingConfig: AdvertisingConfiguration,
        playbackType: ContentType
    ): List<Addon> {
        // takeIf yields null when vacUrl is null, so the chain ends in emptyList() before any
        // addon is built. Because vacUrl is a val, the later !! reads the same non-null value. For
        // example, a MediaTailor source with vacUrl set gives [NbcuVideoAdsConfigurationAddon,
        // MediaTailorAddon, AdBreakPolicy], while the same source with vacUrl null gives [].
        return advertisingConfig.takeIf { advertisingConfig.vacUrl != null }
            ?.ssaiConfigurationProvider?.configurationForType(playbackType)
            ?.let { ssaiSource ->
                listOfNotNull(
                    NbcuVideoAdsConfigurationAddon(
                        strategy = AdInsertionMode.ManualSSAI,
                        baseUrl = advertisingConfig.vacUrl!!,
                        timeout = advertisingConfig.vacTimeout,
                        playerName = addonFactoryConfiguration.appConfiguration.clientName,
                        overrideConfig = getVACVariant(ssaiSource),
                        injector = injector
                    ),
                    when (ssaiSource) {
                        is AdSource.MediaTailor -> MediaTailorAddon(
                            ssaiSource,
                            advertisingConfig.preferredMediaType,
                            injector
                        )

                        is AdSource.ServerAdSource -> VelnoDexAddon(
                            ssaiSource,
                            addonFactoryConfiguration.appConfiguration.proposition,
                            advertisingConfig.preferredMediaType,
                            injector
                        )
                    },
                    AdBreakPolicy(getAdsRulesByConfiguration(advertisingConfig))
                )
            } ?: emptyList()
    }
}
