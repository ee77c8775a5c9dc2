/*
 * Assembles an ad request URL in one of two ways: from a video ads configuration response, or from
 * static configuration plus playback request data. Each secondary constructor fills a base URL and
 * three maps. buildUrl joins the base URL with each map, encoded by the UrlEncoder and separated
 * by semicolons. The maps are LinkedHashMaps, so parameters appear in the output in insertion
 * order.
 */
package com.sky.core.player.sdk.addon.freewheel.vast

import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.playback.flattenParameters
import com.sky.core.player.addon.common.util.UrlEncoder
import com.sky.core.player.sdk.addon.freewheel.FreewheelConfiguration

class FreewheelUrlBuilder internal constructor(
        private val urlEncoder: UrlEncoder,
        private val bootstrapTimeout: Long
) {
    private var baseUrl = ""
    private val params: MutableMap<String, String> = LinkedHashMap()
    private val extraParams: MutableMap<String, String> = LinkedHashMap()
    /**
     * Slot parameters are filled only by the constructor that takes a configuration response, so
     * they stay empty for URLs built from static configuration.
     */
    private val vacSegments: MutableMap<String, VideoAdsConfigurationResponse.SlotParametersValue> = LinkedHashMap()

    internal constructor(vacResponse: VideoAdsConfigurationResponse, bootstrapTimeout: Long, urlEncoder: UrlEncoder): this(urlEncoder, bootstrapTimeout) {
        baseUrl = vacResponse.baseUrlIpv4
        params.putAll(vacResponse.globalParameters)
        extraParams.putAll(vacResponse.keyValues)
        vacResponse.slotParameters?.let { parameters ->
            vacSegments.putAll(parameters)
        }
    }

    internal constructor(configData: FreewheelConfiguration, bootstrapTimeout: Long, playoutResponseData: PlaybackRequest, urlEncoder: UrlEncoder): this(urlEncoder, bootstrapTimeout) {
        val userId = playoutResponseData.thirdParty?.freewheel?.userId
        // With null or empty flags the default set is used; otherwise each comma-separated entry
        // gets a "+" prefix, so "sltp,slcb," becomes "+sltp+slcb" because dropLastWhile removes
        // trailing empty pieces.
        val flags = if (configData.flags.isNullOrEmpty()) {
            "+sltp+slcb+vicb+qtcb"
        } else {
            buildString {
                configData.flags.split(",".toRegex()).dropLastWhile(String::isEmpty).forEach {
                    append("+").append(it)
                }
            }
        }

        // The mediator path defaults to "ad/g/1", and the trailing "?" begins the query that
        // buildUrl appends.
        baseUrl = "${configData.server}${configData.mediator ?: "ad/g/1"}?"

        // global parameters
        params["resp"] = "vmap1"
        params["prof"] = configData.profile ?: ""
        params["caid"] = playoutResponseData.thirdParty?.freewheel?.contentId ?: ""
        params["nw"] = configData.networkId ?: ""
        params["vcid"] = userId ?: ""
        params["flag"] = flags
        params["csid"] = configData.deviceType ?: ""
        params["metr"] = "7"
        // extra parameters
        extraParams["_fw_vcid2"] = "${configData.networkId ?: ""}:${userId ?: ""}"
    }

    fun buildUrl(): String {
        // The three sections are always present, so an empty map still leaves its semicolon
        // separator; slot parameters are flattened into a single map before encoding.
        return "$baseUrl${urlEncoder.encodeMap(params)};${urlEncoder.encodeMap(extraParams)};${urlEncoder.encodeMap(vacSegments.flattenParameters(false))}"
    }

    companion object {

    }
}
