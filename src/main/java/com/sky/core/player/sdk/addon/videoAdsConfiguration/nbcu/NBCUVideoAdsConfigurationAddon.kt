/*
 * Requests a video ads configuration over HTTP and returns it to the player as a
 * VideoAdsConfigurationResponse. fetchAds builds VAMParameters through VamParametersFactory from
 * client, session and media data, flattens them into query parameters, and sends a GET with the
 * configured timeout. NetworkApi's success and failure callbacks write into local variables, and
 * fetchAds reads those once the call returns. Decode failures and network failures are both
 * reported to AddonErrorDispatcher and then thrown. initialise decides, from the content type
 * alone, whether the addon accepts a session.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.error.AddonLoadingError
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.networkLayer.Request
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.addon.playout.AdProvider
import com.sky.core.player.sdk.addon.playout.AdStitcher
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import com.sky.core.player.sdk.addon.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.addon.videoAdsConfiguration.VideoAdsController
import io.ktor.http.HttpMethod
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.properties.Properties
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * overrideConfig is passed unchanged into every parameter build, so a null here reaches
 * VamParametersFactory as null.
 */
class NbcuVideoAdsConfigurationAddon(
    private val strategy: AdInsertionMode,
    private val baseUrl: String,
    private val timeout: Long,
    private val playerName: String,
    private val injector: AddonDiModule,
    private val overrideConfig: AdStitcher? = null
) : VideoAdsController {

    /**
     * Resolved eagerly at construction, unlike networkApi and addonErrorDispatcher, which are
     * delegated and resolved on first use.
     */
    private val deviceContext: DeviceContext = injector.di.direct.instance()

    private val networkApi by injector.di.instance<NetworkApi>()

    private val addonErrorDispatcher by injector.di.instance<AddonErrorDispatcher>()

    private val json = Json

    private val obfuscatedFreewheelProfileId by injector.di.instance<MeasurementVendor, String>(
        tag = "OBFUSCATED_PROFILE_ID",
        arg = MeasurementVendor.Freewheel
    )
    private val obfuscatedFreewheelPersonaId by injector.di.instance<AdProvider, String>(
        tag = "OBFUSCATED_PERSONA_ID",
        arg = AdProvider.Freewheel
    )

    /**
     * Reading the two delegated identifiers here resolves them at construction. That is why they,
     * and deviceContext, are declared above this line.
     */
    private val parametersFactory = VamParametersFactory(
        deviceContext = deviceContext,
        playerName = playerName,
        obfuscatedFreewheelProfileId = obfuscatedFreewheelProfileId,
        obfuscatedFreewheelPersonaId = obfuscatedFreewheelPersonaId
    )

    override suspend fun fetchAds(
        clientData: ClientData,
        sessionData: SessionData,
        mediaItem: MediaItem?,
        isCsai: Boolean
    ): VideoAdsConfigurationResponse {
        // Stays null unless the success callback decodes a body.
        var vacResponse: VideoAdsConfigurationResponse? = null

        val parameters = parametersFactory.buildParameters(
            clientData,
            sessionData,
            mediaItem,
            isCsai,
            overrideConfig
        )

        // Only parameters that carry a value are sent as query parameters
        val queryParameters = Properties.encodeToMap(VAMParameters.serializer(), parameters)
            .filter { it.value != null }

        // With a baseUrl of "base", the request goes to "base/freewheel-params", carrying only the
        // non-null parameters.
        val apiRequest = Request(
            url = "$baseUrl/freewheel-params",
            httpMethod = HttpMethod.Get,
            parameters = queryParameters,
            timeout = timeout
        )
        val deserializer = VideoAdsConfigurationResponse.serializer()
        // Either callback may set this, and a non-null value makes fetchAds throw instead of
        // returning.
        var networkError: NetworkApiException? = null

        // Both callbacks assign locals captured here, so the checks below are meaningful only if
        // call has run its callback by the time it returns.
        networkApi.call(
            apiRequest,
            { body ->
                try {
                    vacResponse = json.decodeFromString(deserializer, body)
                } catch (e: SerializationException) {
                    // A body that fails to decode becomes a NetworkApiException with the decoder's
                    // message, or the exception text when that message is null, so callers handle
                    // one exception type.
                    networkError = NetworkApiException(e.message ?: e.toString(), null).also {
                        addonErrorDispatcher.sendAddonError(AddonLoadingError(this, it))
                    }
                }
            },
            { error ->
                networkError = error.also {
                    // The error is sent to the dispatcher before it is stored, so the same
                    // exception is both reported and later thrown.
                    addonErrorDispatcher.sendAddonError(AddonLoadingError(this, it))
                }
            }
        )

        networkError?.let { throw it }
        return vacResponse!!
    }

    override val name: String get() = "nbcu"

    override fun initialise(
        sessionType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?
    ): Boolean {
        // Download and Preview sessions return false, which declines the session; every other
        // content type returns true.
        return when (sessionType) {
            ContentType.Download, ContentType.Preview -> false
            else -> true
        }
    }
}
