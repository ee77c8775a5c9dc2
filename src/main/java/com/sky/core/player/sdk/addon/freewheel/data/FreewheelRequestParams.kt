package com.sky.core.player.sdk.addon.freewheel.data

import com.sky.core.player.sdk.addon.freewheel.FreewheelConfiguration
import com.sky.core.player.addon.common.playback.PlaybackRequest
import ij.UrlEncoder

class FreewheelRequestParams(
    val urlEncoder: UrlEncoder,
    val timeout: Long
) {
    var baseUrl: String = ""
    val globalParameters: MutableMap<String, String> = mutableMapOf()
    val keyValues: MutableMap<String, String> = mutableMapOf()

    /**
     * Result is baseUrl, encoded globals, ";", encoded key values, ";", so it always ends with ";"
     * even when a map is empty.
     */
    fun getRequestUrl(): String {
        var url = baseUrl
        // Global Parameters must be urlencoded
        url += urlEncoder.encode(globalParameters, preEncodedParameters)
        url += QUERYSTRING_SEPARATOR
        // Key Values must be urlencoded
        url += urlEncoder.encode(keyValues, preEncodedParameters)
        url += QUERYSTRING_SEPARATOR
        return url
    }

    constructor(
        configData: FreewheelConfiguration,
        timeout: Long,
        playoutResponseData: PlaybackRequest,
        urlEncoder: UrlEncoder
    ) : this(urlEncoder, timeout) {

        val freewheelSourceId = playoutResponseData.mediaInfo?.advertSourceInfo?.sourceId


        // Flags values are separated by "," but they should be separated by "+" for Freewheel. Do the replacement.
        // When flags are empty or not set, use the default flags
        val customData: FreewheelConfiguration = configData
        // "a,b," gives "+a+b": trailing empty parts are dropped and each part gets a leading "+".
        // Null or "" uses DEFAULT_FLAGS.
        val flags = if (customData.flags != null && customData.flags.isNotEmpty()) {
            customData.flags.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .joinToString("") { part -> "+$part"
            }
        } else
            DEFAULT_FLAGS

        // server and mediator are joined as they are, with no separator added between them.
        baseUrl = customData.server + (customData.mediator ?: DEFAULT_MEDIATOR) + '?'

        globalParameters.put("resp", RESPONSE_TYPE)
        globalParameters.put("prof", customData.profile)
        // A missing caid or source id is sent as an empty value, not left out.
        globalParameters.put("caid", playoutResponseData.mediaInfo?.advertSourceInfo?.caid ?: "")
        globalParameters.put("nw", customData.networkId)
        globalParameters.put("vcid", freewheelSourceId ?: "")
        globalParameters.put("flag", flags)
        globalParameters.put("csid", customData.deviceType)
        globalParameters.put("metr", METR_VALUE)

        // A null source id is concatenated here as the text "null".
        keyValues.put("_fw_vcid2", customData.networkId + ':' + freewheelSourceId)
    }


    companion object {
        /**
         * Parameters whose values are already encoded
         */
        val preEncodedParameters = arrayOf("amznslots")

        /**
         * Response type vmap1
         */
        const val RESPONSE_TYPE = "vmap1"
        /**
         * Default mediator ad/g/1
         */
        const val DEFAULT_MEDIATOR = "ad/g/1"

        /**
         * Metr value
         */
        const val METR_VALUE = "7"

        /**
         * Default values for the flags parameter
         */
        const val DEFAULT_FLAGS = "+sltp+slcb+vicb+qtcb"

        /**
         * Querystring separator
         */
        const val QUERYSTRING_SEPARATOR = ";"
    }
}
