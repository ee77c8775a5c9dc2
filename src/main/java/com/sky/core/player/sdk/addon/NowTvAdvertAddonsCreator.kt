/*
 * Builds the manual SSAI advert addons for Nowtv. It asks the SSAI provider for the content type's
 * ad source and, for a server ad source, builds a VelnoDexAddon and an AdBreakPolicy. The factory
 * configuration and injector passed to the base AdvertAddonsCreator are also used here: the first
 * supplies the proposition and the second is handed to the VelnoDexAddon. Unlike the Peacock
 * creator, it needs no VAC URL.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.adbreak.AdBreakPolicy
import com.sky.core.player.sdk.addon.adbreak.AdBreakSeekRules
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAddon

class NowTvAdvertAddonsCreator(
    private val addonFactoryConfiguration: AddonFactoryConfiguration,
    private val injector: AddonDiModule,
) : AdvertAddonsCreator(addonFactoryConfiguration, injector) {

    /**
     * MediaTailor sources are ignored here. Only a ServerAdSource yields VelnoDexAddon plus
     * AdBreakPolicy.
     */
    override fun getManualSSAIAdvertAddons(
        advertisingConfig: AdvertisingConfiguration,
        playbackType: ContentType
    ): List<Addon> {
        // A missing SSAI provider, a null source for this content type, or a MediaTailor source
        // each fall through to emptyList().
        return advertisingConfig.ssaiConfigurationProvider?.configurationForType(playbackType)
            ?.let { ssaiSource ->
                // Only server-side sources are handled here
                when (ssaiSource) {
                    is AdSource.ServerAdSource -> ssaiSource
                    is AdSource.MediaTailor -> null
                }?.let { serverAdSource ->
                    val adPolicyRulesConfiguration = advertisingConfig.adBreakPolicyConfiguration?.let {
                        // With a policy configuration, the rules ignore the watched flag, allow at
                        // most 0 ad breaks on seek and take the threshold from
                        // contentPlaybackThresholdInSeconds. Without one, the default
                        // AdBreakSeekRules() apply.
                        AdBreakSeekRules(
                            ignoreWatchedFlag = true,
                            maxAdBreaksToPlayOnSeek = 0,
                            contentPlaybackThreshold = it.contentPlaybackThresholdInSeconds
                        )
                    } ?: AdBreakSeekRules()
                    // The list is ordered with the VelnoDexAddon first, followed by the
                    // AdBreakPolicy built from the seek rules above.
                    listOf(
                        VelnoDexAddon(
                            serverAdSource,
                            addonFactoryConfiguration.appConfiguration.proposition,
                            advertisingConfig.preferredMediaType,
                            injector
                        ),
                        AdBreakPolicy(adPolicyRulesConfiguration),
                    )
                }
            } ?: emptyList()
    }
}
