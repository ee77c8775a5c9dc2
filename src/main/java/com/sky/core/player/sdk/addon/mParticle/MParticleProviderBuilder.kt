package com.sky.core.player.sdk.addon.mParticle

import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.DeviceContext
import ij.PersonaSource
import com.sky.core.player.addon.common.playback.PlaybackRequest
import ij.ProfileSource
import com.sky.core.player.addon.common.data.ClientData
import org.kodein.di.DIAware
import org.kodein.di.instance

class MParticleProviderBuilder(val playerName: String, val injector: DIAware) {

    private var userMetadata: ClientData? = null
    var sessionOptions: CommonSessionOptions? = null
    /**
     * Resolved from the DI container on first access, not at construction, so a missing binding
     * fails only then.
     */
    private val deviceContext: DeviceContext by injector.di.instance()
    private val obfuscatedPersonaId: String by injector.di.instance(tag = "OBFUSCATED_PERSONA_ID", arg = PersonaSource.Adobe)
    private val obfuscatedProfileId: String by injector.di.instance(tag = "OBFUSCATED_PROFILE_ID", arg = ProfileSource.Adobe)

    private fun createAnalyticsProvider(
        playoutResponseData: PlaybackRequest,
        assetMetadata: MediaItem?,
        userMetadata: ClientData?,
        analyticsSessionOptions: CommonSessionOptions?,
    ): MParticleAnalyticsProvider {

        return MParticleMetadataProvider(
            assetMetadata,
            playoutResponseData,
            userMetadata, playerName,
            deviceContext, obfuscatedProfileId,
            injector.di
        )
    }

    fun buildOnSessionDidStart(
        playoutResponseData: PlaybackRequest,
        assetMetadata: MediaItem?
    ): MParticleAnalyticsProvider {
        val result = createAnalyticsProvider(playoutResponseData, assetMetadata, userMetadata, sessionOptions)
        // The persona id is not a constructor argument, so it is set on the new provider here.
        result.personaID = obfuscatedPersonaId
        return result
    }

    fun onInitialiseAddon(addon: CommonSessionOptions?) {
        sessionOptions = addon
    }

    /**
     * Replaces any earlier metadata; only providers built after this call see it.
     */
    fun onUserMetadataReceived(userMetadata: ClientData) {
        this.userMetadata = userMetadata
    }
}
