/*
 * Builds ad-proxy URLs from the playback request, the client data and the static account's host
 * and account id. resolveClientUrl moves the stream URL onto the account host, Base64-encodes its
 * path and adds client identifiers as query values. resolveAssetUrl appends identifiers to the
 * session's ads URL, and resolveUrl yields nothing. Both builders turn a missing required value
 * into null by catching the NullPointerException that a !! raises.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.util.UrlEncoder
import com.sky.core.player.addon.common.adbreak.AdSource.ServerAdSource
import com.sky.core.player.addon.common.adbreak.AdSource.ServerAdSource.StaticAccountInfo
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.util.Base64Encoder
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import org.kodein.di.DI
import org.kodein.di.instance
import java.util.Locale

internal class FreewheelVelnoDexProvider(
    injector: DI,
    velnoDexConfiguration: ServerAdSource
) : UrlResolver {

    /**
     * Kodein resolves this on first access, using the tag and the Freewheel vendor as argument;
     * both builders send it as vcid.
     */
    private val obfuscatedFreewheelProfileId: String by injector.instance(tag = "OBFUSCATED_PROFILE_ID", arg = MeasurementVendor.Freewheel)
    private val urlEncoder: UrlEncoder by injector.instance()
    /**
     * Null unless the configuration is a StaticAccountInfo; resolveClientUrl then returns null.
     */
    private val staticSettings = (velnoDexConfiguration as? StaticAccountInfo)

    /**
     * Always null: this provider builds only client and asset URLs.
     */
    override fun resolveUrl(playoutResponseData: PlaybackRequest, configuration: VideoAdsConfigurationResponse?): String? {
        return null
    }

    override fun resolveClientUrl(playoutResponseData: PlaybackRequest, clientData: ClientData): String? {
        return try {
            val streamUrl = playoutResponseData.session.streamUrl
            val scheme = streamUrl.substringBefore("://")
            val hostname = streamUrl.substringAfter("$scheme://").substringBefore("/")
            val path = streamUrl.substringAfter("$hostname/")
            val encodedPath = Base64Encoder().encode(path)
            // genre is lowercased with the default locale; velnodexFeatures, when set, is appended
            // unencoded after the map, preceded by &.
            val queryParams = mapOf(
                "yo.up" to "$scheme://$hostname",
                "caid" to clientData.caid!!,
                "csid" to clientData.siteSection!!,
                "vcid" to obfuscatedFreewheelProfileId,
                "genre" to clientData.genre!!.lowercase(Locale.getDefault()),
                "vcid2" to clientData.fwVcid2!!,
                "yo.eb.fb" to Base64Encoder().encode(streamUrl),
                "yo.kp" to "false"
            )

            "$scheme://${staticSettings!!.host}/csm/access/${staticSettings.accountId}/$encodedPath?${urlEncoder.encodeMap(queryParams)}${clientData.velnodexFeatures?.let { "&$it" } ?: ""}"
        } catch (e: NullPointerException) {
            null
        }
    }

    override fun resolveAssetUrl(assetId: String, clientData: ClientData, playoutResponseData: PlaybackRequest, configuration: VideoAdsConfigurationResponse?): String? {
        return try {
            // A null or empty ads URL gives null; otherwise the three URL-encoded identifiers are
            // joined on with &.
            playoutResponseData.session.adsUrl
                ?.takeIf { it.isNotEmpty() }
                ?.let { adsUrl ->
                    val vcid = urlEncoder.encode(obfuscatedFreewheelProfileId)
                    val vcid2 = urlEncoder.encode(clientData.fwVcid2!!)
                    val csid = urlEncoder.encode(clientData.siteSection!!)
                    "$adsUrl&vcid=$vcid&vcid2=$vcid2&csid=$csid"
                }
        } catch (e: NullPointerException) {
            null
        }
    }
}
