package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.util.UrlEncoder
import com.sky.core.player.addon.common.adbreak.AdSource.ServerAdSource
import com.sky.core.player.addon.common.adbreak.AdSource.ServerAdSource.StaticAccountInfo
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.util.UrlComponents
import com.sky.core.player.addon.common.urlcodec.QueryParser
import com.sky.core.player.addon.common.playback.DrmSystem
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.StreamFormat
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.playback.flattenParameters
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import com.sky.core.player.sdk.config.AppSettings
import org.kodein.di.DI
import org.kodein.di.instance

internal class LiveVelnoDexProvider(
    injector: DI,
    velnoDexConfiguration: ServerAdSource
) : UrlResolver {

    private val obfuscatedFreewheelProfileId: String by injector.instance(tag = "OBFUSCATED_PROFILE_ID", arg = MeasurementVendor.Freewheel)
    private val urlEncoder: UrlEncoder by injector.instance()
    /**
     * Null when the configuration is not a StaticAccountInfo, and then both builders return null.
     */
    private val staticSettings = (velnoDexConfiguration as? StaticAccountInfo)

    override fun resolveUrl(playoutResponseData: PlaybackRequest, configuration: VideoAdsConfigurationResponse?): String? {
        // no url is built when the transport, scheme, stream id, account settings or configuration is missing
        val streamFormat = playoutResponseData.asset?.format?.transport
        val streamUrl = playoutResponseData.session.streamUrl

        val scheme: String? = UrlComponents(streamUrl).scheme
        val streamId = playoutResponseData.thirdParty?.velnodex?.streamId
        // c3.ri value carried by the stream url
        val riParams = streamUrl.encodeRiParam()

        // The !! uses inside the let rely on this takeIf having checked streamId, staticSettings
        // and configuration.
        return scheme
            ?.takeIf { streamFormat != null && streamId != null && staticSettings != null && configuration != null }
            ?.let {
                // The key values are copied and overlaid with the yo.* defaults, then yo.ap and
                // yo.brp are added last, so on a shared key the later map wins. yo.ap falls back
                // to the fixed publisher URL when the configuration has none.
                val queryParamValues = mapOf(
                    "yo.ap" to (configuration!!.yoAp ?: "https://media.example/pub/global/"),
                    "yo.brp" to "true",
                ).let { playParams -> addVelnoDexParams(configuration.keyValues.toMutableMap(), streamUrl).plus(playParams) }

                // valueOf throws IllegalArgumentException when the transport string is not the
                // name of a StreamFormat constant.
                val asset = streamFormat!!.let { StreamFormat.valueOf(it) }
                val extension = asset.extension
                val separator = "c3.ri=".takeIf { riParams.isNotBlank() }?.let { "$it$riParams&" } ?: ""
                val globalParams = urlEncoder.encodeMap(configuration.globalParameters)
                val adParams = encodeParams(configuration.slotParameters)

                "$scheme://${staticSettings!!.host}/csm/extlive/${staticSettings.accountId},$streamId.$extension?$separator$globalParams&$adParams&${urlEncoder.encodeMap(queryParamValues)}"
            }
    }

    override fun resolveClientUrl(playoutResponseData: PlaybackRequest, clientData: ClientData): String? {
        return null
    }

    override fun resolveAssetUrl(assetId: String, clientData: ClientData, playoutResponseData: PlaybackRequest, configuration: VideoAdsConfigurationResponse?): String? {
        val streamFormat = playoutResponseData.asset?.format?.transport
        val streamUrl = playoutResponseData.session.streamUrl
        val scheme: String? = UrlComponents(streamUrl).scheme
        // c3.ri value carried by the stream url
        val riParams = streamUrl.encodeRiParam()

        // Unlike resolveUrl, no third-party stream id is needed, because the id is built from the
        // asset id; here the transport is what gets checked for null.
        return streamFormat
            ?.takeIf { scheme != null && staticSettings != null && configuration != null }
            ?.let {
                val queryParamValues = addVelnoDexParams(configuration!!.keyValues.toMutableMap(), streamUrl).plus(
                    mapOf(
                        "yo.ap" to (configuration.yoAp ?: "https://media.example/pub/global/"),
                        "obfuscatedfreewheelprofileid" to obfuscatedFreewheelProfileId,
                        "yo.brp" to "true",
                    )
                )

                val base = "$scheme://"
                val streamId = buildAssetIdSuffix(assetId, playoutResponseData)
                val extension = StreamFormat.valueOf(it).extension
                val separator = "c3.ri=".takeIf { riParams.isNotBlank() }?.let { "$it$riParams&" } ?: ""
                val globalParams = urlEncoder.encodeMap(configuration.globalParameters)
                val adParams = encodeParams(configuration.slotParameters)

                "$base${staticSettings!!.host}/csm/extlive/${staticSettings.accountId},$streamId.$extension?$separator$globalParams&$adParams&${urlEncoder.encodeMap(queryParamValues)}"
            }
    }

    /**
     * Adds the VelnoDex parameters to keyValues and returns it
     * @param streamUrl source of the yo.up value
     */
    fun addVelnoDexParams(keyValues: MutableMap<String, String>, streamUrl: String): MutableMap<String, String> {
        val params = mapOf(
            "yo.av" to "2",
            "yo.ad" to AppSettings.isDebugEnabled.toString(),
            "yo.dr" to "true",
            "yo.up" to streamUrl.substringBeforeLast("/") + "/",
            "yo.po" to "-3",
        )
        // putAll overwrites any caller key of the same name, and the map passed in is itself
        // changed and then returned.
        keyValues.putAll(params)
        return keyValues
    }

    // asset id with the suffix for the stream format and DRM system
    internal fun buildAssetIdSuffix(assetId: String, playoutResponseData: PlaybackRequest) = when {
        playoutResponseData.asset?.format?.transport == StreamFormat.DASH.name -> "$assetId-dash"
        playoutResponseData.asset?.format?.transport == StreamFormat.HLS.name -> {
            when (playoutResponseData.protection?.type) {
                DrmSystem.FairPlay -> "$assetId-cbcs"
                DrmSystem.Widevine -> "$assetId-ctr"
                else -> TODO()
            }
        }
        else -> "$assetId-ctr"
    }

    /** Reads the c3.ri query parameter of the url */
    private fun String?.encodeRiParam(): String = QueryParser.getQueryParam(this ?: "", "c3.ri")

    // encoded slot parameters, or an empty string when there are none
    private fun encodeParams(params: Map<String, VideoAdsConfigurationResponse.SlotParametersValue>?): String {
        return params
            ?.flattenParameters(true)
            ?.takeIf { it.isNotEmpty() }
            ?.let { urlEncoder.encodeMap(it) }
            ?: ""
    }

    companion object
}
