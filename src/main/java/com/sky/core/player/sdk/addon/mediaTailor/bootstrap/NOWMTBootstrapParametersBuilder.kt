/*
 * Builds the query parameters, HTTP method and headers for a MediaTailor bootstrap request from
 * user metadata and a playback request. build() takes a CDN origin from the playback URL, then
 * fills a map from private getters that each return null unless the content type suits them, and
 * drops the null entries. For linear content, mturl is the ads URL. For other content, it is the
 * playback URL moved onto vodBaseUrl.
 */
package com.sky.core.player.sdk.addon.mediaTailor.bootstrap

import com.sky.core.player.sdk.addon.networkLayer.HttpMethod
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.sdk.data.UserMetadata

class NOWMTBootstrapParametersBuilder(
    @JvmField val userMetadata: UserMetadata,
    @JvmField val playoutResponseData: PlaybackRequest,
    @JvmField val vodBaseUrl: String,
    @JvmField val authKey: String?,
    @JvmField val territory: String?,
) : BootstrapParametersBuilder {

    override fun build(): MediaTailorBootstrapParameters {
        val sourceUrl = playoutResponseData.urls.playbackUrl()
        // Scheme is only taken when the URL has "://" followed by something
        val scheme = sourceUrl
            .takeIf { it.contains("://") }
            ?.takeIf { it.substringAfter("://").isNotEmpty() }
            ?.substringBefore("://")
            ?.takeIf { it.isNotEmpty() }
        val host = scheme?.let {
            sourceUrl.substringAfter("://").substringBefore("?").substringBefore("/")
        }
        val cdn = host?.let { "$scheme://$it" }
        // With no authKey, the request carries no headers at all.
        val headers = authKey?.let { mapOf("x-api-key" to it) } ?: emptyMap()
        // filterValues removes every null entry, so a parameter whose getter returns null is left
        // out rather than sent empty.
        val queryParams = mutableMapOf(
            "sessiontype" to playoutResponseData.contentType.type,
            "vcid" to userMetadata.vcid,
            "caid" to caid,
            "csid" to userMetadata.brandLabel,
            "mturl" to mtUrl,
            "cdn" to cdn,
            "genre" to classification?.lowercase(),
            "skydd" to skyPlatform,
            "prop" to "nowtv",
            "territory" to territory?.lowercase(),
        ).filterValues { it != null }
        return MediaTailorBootstrapParameters(queryParams, HttpMethod.Get, headers)
    }

    private val caid: String?
        get() {
            return if (playoutResponseData.contentType.isVod) playoutResponseData.vodAssetId else null
        }

    private val skyPlatform: String?
        get() {
            // The territory is lowercased before comparing, so "DE" also matches. Only VOD content
            // in that territory gets skydd.
            return if (territory?.lowercase() == DE_TERRITORY && playoutResponseData.contentType.isVod) {
                getMTPlatformValue()
            } else {
                null
            }
        }

    private val classification: String?
        get() {
            return if (playoutResponseData.contentType.isVod) userMetadata.classification?.lowercase() else null
        }

    private val mtUrl: String?
        get() {
            return if (playoutResponseData.contentType.isLinear) {
                // Linear content without an ads URL throws, which makes the whole build() call
                // fail.
                playoutResponseData.urls.adsUrl() ?: throw IllegalStateException("Ads URL is missed")
            } else {
                vodMtURL
            }
        }

    private val vodMtURL: String?
        get() {
            val sourceUrl = playoutResponseData.urls.playbackUrl()
            val schemaPart = sourceUrl
                .takeIf { it.contains("://") }
                ?.takeIf { it.substringAfter("://").isNotEmpty() }
                ?.substringBefore("://")
                ?.takeIf { it.isNotEmpty() }
            val hostPart = schemaPart?.let {
                sourceUrl.substringAfter("://").substringBefore("?").substringBefore("/")
            }
            // Replaces everything up to the host with the VOD base URL
            return hostPart?.let { vodBaseUrl + sourceUrl.substringAfter(it) }
        }

    companion object {
        const val DE_TERRITORY = "de"
    }
}
