/*
 * Parses a React Native response map into OVP session details. It descends into result.body, reads
 * the rating and content id, and takes the asset's endpoints and format. The first endpoint's URL
 * becomes the playback session. The remaining endpoints, together with the codec fields from the
 * format map, become the asset description.
 */
package com.selnelix.player.datasource

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.exception.ConverterException
import com.selnelix.datalayer.converters.ReadableMapConverter
import com.selnelix.ovp.OvpModels.Asset
import com.selnelix.ovp.OvpModels.Capabilities
import com.selnelix.ovp.OvpModels.Cdn
import com.selnelix.ovp.OvpModels.Session2
import com.selnelix.ovp.OvpSessionDetails
import com.selnelix.util.ReadableMapConverter as ReadableMapUtil

class StreamConverter : ReadableMapConverter<OvpSessionDetails>() {
    override fun map(source: ReadableMap): OvpSessionDetails {
        return toSource(source)
    }

    /**
     * The path is result → body → asset. Rating and contentId are read with the false flag, while
     * the maps, the endpoints array and the first URL are read with true.
     */
    fun toSource(toBeTransformed: ReadableMap): OvpSessionDetails {
        val root = ReadableMapUtil.getMap(ReadableMapUtil.getMap(toBeTransformed, "result", true), "body", true)
        val rating = ReadableMapUtil.getString(root, RATING, false)
        val contentId = ReadableMapUtil.getString(root, CONTENT_ID, false)
        val asset = ReadableMapUtil.getMap(root, "asset", true)
        val endpoints = ReadableMapUtil.getArray(asset, "endpoints", true)
        val assetFormat = ReadableMapUtil.getMap(asset, FORMAT, true)
        // Endpoint 0 supplies the session URL, and buildCdnEndpoints starts from index 1, so the
        // first endpoint never appears in the CDN list. For example, with three endpoints, [0]
        // becomes the session and [1] and [2] become CDN entries.
        val endpoint = getEndpoint(endpoints, 0)
        val streamUrl = ReadableMapUtil.getString(endpoint, "url", true)
        val session = createStreamUrl(streamUrl)
        val assetDetails = buildStreamFormat(endpoints, assetFormat)
        return OvpSessionDetails(
            session,
            assetDetails,
            classification = rating,
            contentId = contentId
        )
    }

    private fun getEndpoint(
        array: ReadableArray,
        index: Int
    ): ReadableMap {
        // With an empty endpoints array and index 0, size 0 <= 0, so this throws instead of
        // letting the array read fail.
        if (array.size() <= index) {
            throw ConverterException("size greater than index, endpoints[$index]")
        }
        // A null entry at that index also ends in ConverterException, so the caller sees one
        // exception type for a missing first endpoint.
        return array.getMap(index) ?: throw ConverterException("could not find endpoint for index endpoints[$index]")
    }

    private fun createStreamUrl(url: String): Session2 {
        return Session2(url)
    }

    private fun buildStreamFormat(
        array: ReadableArray,
        format: ReadableMap
    ): Asset {
        val endpoints = buildCdnEndpoints(array)
        val capabilities = buildCodecDetails(format)
        return Asset(
            endpoints,
            capabilities
        )
    }

    /**
     * Entries whose URL is empty are skipped. Each kept entry becomes a Cdn with its URL, a null
     * second field and its cdn value. An array of size 1 gives an empty list.
     */
    private fun buildCdnEndpoints(array: ReadableArray): List<Cdn> {
        val list: MutableList<Cdn> = ArrayList()
        val size = array.size()
        for (i in 1 until size) {
            val endpoint = array.getMap(i)
            val url = ReadableMapUtil.getString(endpoint, "url", false)
            val cdn = ReadableMapUtil.getString(endpoint, "cdn", false)
            if (url.isNotEmpty()) {
                list.add(
                    Cdn(
                        url,
                        null,
                        cdn
                    )
                )
            }
        }
        return list
    }

    private fun buildCodecDetails(format: ReadableMap): Capabilities {
        // A key missing from the map gives null, and Kotlin's toString on null returns the text
        // "null", so every codec field is always a non-null string.
        val map = format.toHashMap()
        val vcodec = map["vcodec"].toString()
        val acodec = map["acodec"].toString()
        val protection = map["protection"].toString()
        val container = map["container"].toString()
        val transport = map["transport"].toString()
        // The constructor takes the values in a different order from the one they are read in:
        // transport, protection, vcodec, acodec, container.
        return Capabilities(
            transport,
            protection,
            vcodec,
            acodec,
            container
        )
    }

    companion object {
        private const val FORMAT = "format"
        private const val RATING = "rating"
        private const val CONTENT_ID = "contentId"
    }
}
