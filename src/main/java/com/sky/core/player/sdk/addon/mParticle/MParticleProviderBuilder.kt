package com.sky.core.player.sdk.addon.mParticle

import ij.AddonSettings
import ij.AssetMetadata2
import ij.DeviceContext
import ij.PersonaSource
import ij.PlayoutResponseData
import ij.ProfileSource
import ij.UserMetadata2
import org.kodein.di.DIAware
import org.kodein.di.instance

class MParticleProviderBuilder(val playerName: String, val injector: DIAware) {

    private var userMetadata: UserMetadata2? = null
    var sessionOptions: AddonSettings? = null
    /**
     * Kodein delegates resolve on first read, not when the builder is constructed.
     */
    private val deviceContext: DeviceContext by injector.di.instance()
    private val obfuscatedPersonaId: String by injector.di.instance(tag = "OBFUSCATED_PERSONA_ID", arg = PersonaSource.Adobe)
    private val obfuscatedProfileId: String by injector.di.instance(tag = "OBFUSCATED_PROFILE_ID", arg = ProfileSource.Adobe)

    private fun createAnalyticsProvider(
        playoutResponseData: PlayoutResponseData,
        assetMetadata: AssetMetadata2?,
        userMetadata: UserMetadata2?,
        analyticsSessionOptions: AddonSettings?,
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
        playoutResponseData: PlayoutResponseData,
        assetMetadata: AssetMetadata2?
    ): MParticleAnalyticsProvider {
        // Uses whatever settings and user metadata were stored before this call; either may still
        // be null.
        val result = createAnalyticsProvider(playoutResponseData, assetMetadata, userMetadata, sessionOptions)
        // Not a constructor argument, so it is set afterwards.
        result.personaID = obfuscatedPersonaId
        return result
    }

    fun onInitialiseAddon(addon: AddonSettings?) {
        sessionOptions = addon
    }

    fun onUserMetadataReceived(userMetadata: UserMetadata2) {
        // Later calls replace earlier metadata; providers already built keep what they were given.
        this.userMetadata = userMetadata
    }
}
