/*
 * Builds the string maps of Conviva metadata for main content, ads, client data, ad configuration
 * (VAC) responses and failover, on top of ConvivaMetadataBuilder. Several resolve methods also
 * write values into a private map that outlives the call. These are the content name, the source
 * and bootstrap URLs, csid, account segments and the coppa flag. resolveAdMetadata then copies the
 * known keys from that map into every ad's metadata. Ad metadata therefore carries those keys only
 * after the methods that store them have run. A key is overwritten on each store and is never
 * removed.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.StreamUrl
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.adbreak.programmaticAdId
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import org.kodein.di.DI

internal class MetadataBuilder(kodein: DI) : ConvivaMetadataBuilder(kodein) {

    // Values kept across calls and later merged into the ad metadata.
    private val metadata = mutableMapOf<String, String>()

    /**
     * A new map is built on each read, with the failover reason fixed to "VELNODEX".
     */
    override fun defaultMetadata(): Map<String, String> = mapOf("adsfailoverreason" to "VELNODEX")

    /**
     * Returns null only for SSAI-style modes with no ad source, and the caller then leaves out the
     * adtechnology key. Both CSAI modes give "CSAI" whatever the source is.
     */
    private fun getAdTechnology(adInsertionMode: AdInsertionMode, adSource: AdSource?): String? {

        return when (adInsertionMode) {
            AdInsertionMode.None -> "NA"
            AdInsertionMode.ManualCSAI, AdInsertionMode.AutomaticCSAI -> "CSAI"
            else -> {
                if (adSource == null) {
                    null
                } else {
                    when (adSource) {
                        is AdSource.ServerAdSource -> "SSAI VELNODEX"
                        is AdSource.MediaTailor -> "SSAI MEDIATAILOR"
                        else -> "NA"
                    }
                }
            }
        }
    }

    /**
     * With no media item the result is "". A media item with a null or empty defaultValue gives
     * "NA". For Vod and VodStb the series name is preferred over defaultValue. For example,
     * seriesName "" with defaultValue "Film" gives "Film".
     */
    private fun getContentName(mediaItem: MediaItem?, playbackRequest: PlaybackRequest?): String {
        var value: String? = ""
        val playbackType = playbackRequest?.playbackType

        if (mediaItem == null) {
            return value.orEmpty()
        }

        when {
            !mediaItem.defaultValue.isNullOrEmpty() -> {
                if (playbackType != null) {
                    when (playbackType) {
                        ContentType.Vod,
                        ContentType.VodStb,
                        -> {
                            value = mediaItem.seriesMetadata?.seriesName ?: ""
                            if (value.isEmpty()) {
                                value = mediaItem.defaultValue
                            }
                        }

                        else -> {
                            value = mediaItem.defaultValue
                        }
                    }
                } else {
                    value = mediaItem.defaultValue
                }
            }

            else -> {
                value = "NA"
            }
        }
        return value.orEmpty()
    }

    private fun getStreamTypeName(contentType: ContentType): String {
        return when (contentType) {
            ContentType.Linear, ContentType.LiveStb -> "LINEAR"
            ContentType.Clip -> "CLIP"
            ContentType.SingleLiveEvent -> "SINGLE LIVE EVENT"
            ContentType.Vod, ContentType.VodStb -> "VOD"
            ContentType.Preview -> "TRAILER"
            ContentType.FullEventReplay -> "FULL EVENT REPLAY"
            else -> TODO("Should Never Happen\u2122, Conviva Addon disabled for Downloads")
        }
    }

    /**
     * Copies only stored keys that exist, with no defaults. The stream and ad-bootstrap URLs are
     * included only when the ad break comes from an SSAI integration.
     */
    private fun filterMetadata(adIntegration: AdIntegration): Map<String, String> =
        mutableMapOf<String, String>().apply {
            metadata["accountsegments"]?.let {
                put("accountsegments", it)
            }
            metadata["contentname"]?.let {
                put("contentname", it)
            }
            if (adIntegration == AdIntegration.SSAI) {
                metadata["sourceurl"]?.let {
                    put("sourceurl", it)
                }
                metadata["bootstrapurl"]?.let {
                    put("bootstrapurl", it)
                }
            }
            metadata["csid"]?.let {
                put("csid", it)
            }
            metadata["coppaApplies"]?.let {
                put("coppaApplies", it)
            }
        }

    private fun storeMetadata(values: Map<String, String>) {
        metadata.putAll(values)
    }

    /**
     * Linear channels use the title argument; every other type uses assetName. Each falls back to
     * the media item's title and then to "". For example, Linear with title null and media title
     * "News" gives "LINEAR-News". A null media item returns null.
     */
    override fun resolveAssetName(
        mediaItem: MediaItem?,
        playbackType: ContentType,
        assetName: String?,
        title: String?,
    ): String? {
        return mediaItem?.let {
            buildString {
                when (playbackType) {
                    ContentType.Download, ContentType.Vod, ContentType.VodStb -> {
                        append("VOD-${assetName ?: mediaItem.title ?: ""}")
                    }

                    ContentType.Clip -> {
                        append("VOD-${assetName ?: mediaItem.title ?: ""}")
                    }

                    ContentType.Linear, ContentType.LiveStb -> {
                        append("LINEAR-${title ?: mediaItem.title ?: ""}")
                    }

                    ContentType.Preview -> {
                        append("TRAILER-${assetName ?: mediaItem.title ?: ""}")
                    }

                    ContentType.SingleLiveEvent -> {
                        append("SLE-${assetName ?: mediaItem.title ?: ""}")
                    }

                    ContentType.FullEventReplay -> {
                        append("FER-${assetName ?: mediaItem.title ?: ""}")
                    }
                }
            }
        }.also { content ->
            storeMetadata(mapOf("contentname" to (content ?: "")))
        }
    }

    /**
     * Entries are put in order, and a later put replaces an earlier one with the same key. The
     * superclass values go in last, so they win any clash.
     */
    override fun resolveAdMetadata(
        adData: AdData?,
        adBreakData: AdBreakData,
        playbackType: ContentType,
    ): Map<String, String> = emptyMap<String, String>().toMutableMap().apply {
        adData?.convivaAdInsights?.let {
            putAll(
                mapOf(
                    "fwplayerprofile" to it.prof,
                    "videoformat" to (adData.streamFormat ?: "NA"),
                    "caid" to it.adServerContentId,
                    "am_abvrtd" to it.abTestVariantId,
                    "am_abtestid" to it.abTestId,
                    "dealid" to it.dealId,
                    "dealtype" to it.dealType,
                    "renditionID" to it.renditionId,
                ),
            )
        }
        // The let runs even when adData is null, so this key is always written.
        this["MarketUnifiedAdId"] = adData
            ?.programmaticAdId
            .let(::nonBlankOrNA)
        if (adData?.brightlineData != null) {
            this["apiFramework"] = "brightline"
        }
        this["appversion"] = deviceContext.appVersion
        this["playerframeworkversion"] = deviceContext.playerFrameworkVersion
        // The event source type decides whether the stored URLs are copied.
        putAll(filterMetadata(adBreakData.eventSource.type))
        putAll(super.resolveAdMetadata(adData, adBreakData, playbackType))
    }

    override fun resolveForMainContent(
        mediaItem: MediaItem?,
        playbackRequest: PlaybackRequest?,
        sessionOptions: CommonSessionOptions?,
        playbackType: ContentType,
        advertisingStrategy: AdInsertionMode,
        adSource: AdSource?,
    ): Map<String, String> {
        // Starts from the superclass map, so every key set below replaces the superclass value.
        val values = super.resolveForMainContent(
            mediaItem,
            playbackRequest,
            sessionOptions,
            playbackType,
            advertisingStrategy,
            adSource,
        ).toMutableMap()

        values["appversion"] = deviceContext.appVersion
        values["playerframeworkversion"] = deviceContext.playerFrameworkVersion
        // The session start position is used whenever it is non-null, even when it is 0. For
        // example, start 0 with a bookmark at 5000 gives "false".
        values["didresumefrombookmark"] =
            if ((sessionOptions?.startPositionInMilliseconds ?: (playbackRequest?.bookmark?.positionMS ?: 0L)) > 0L) {
                "true"
            } else {
                "false"
            }

        playbackRequest?.asset?.format?.let {
            // The asset encoding key is set only when the request has an asset format.
            values["assetencinfo"] = buildMediaKey(it, mediaItem?.description)
        }

        playbackRequest?.resolveCommon()?.toString()?.let {
            values["streamvariant"] = it
        }

        // The URLs are stored for later SSAI ad metadata rather than returned. A modified SSAI
        // session reports its original session's stream URL, and a missing ads URL is stored as
        // "".
        if (playbackRequest != null) {
            val playbackSession = playbackRequest.session
            val streamUrl = when (playbackSession) {
                is PlaybackRequest.PlaybackSession.Original -> {
                    playbackSession.streamUrl
                }
                is PlaybackRequest.PlaybackSession.SSAIModified -> {
                    playbackSession.originalSession.streamUrl
                }
            }

            val adsPlaybackSession = playbackRequest.session.adsUrl
            storeMetadata(
                mapOf(
                    "sourceurl" to streamUrl,
                    "bootstrapurl" to (adsPlaybackSession ?: ""),
                ),
            )
        }

        // The request's own playback type takes precedence over the playbackType parameter.
        values["streamtype"] = playbackRequest?.playbackType?.let(::getStreamTypeName)
            ?: getStreamTypeName(playbackType)

        mediaItem?.rating?.let {
            values["videoexperience"] = it
        }
        // This content name is separate from the stored one set by resolveAssetName. Only the
        // stored name reaches ad metadata.
        values["contentname"] = getContentName(mediaItem, playbackRequest)
        getAdTechnology(advertisingStrategy, adSource)?.let {
            values["adtechnology"] = it
        }

        return values
    }

    /**
     * csid is kept for later ad metadata and not returned. Only prof is returned, renamed to
     * fwplayerprofile.
     */
    override fun resolveVacMetadata(vacResponse: VideoAdsConfigurationResponse): Map<String, String> {
        vacResponse.globalParameters["csid"]?.let {
            storeMetadata(mapOf("csid" to it))
        }
        return vacResponse.globalParameters["prof"]?.let {
            mapOf("fwplayerprofile" to it)
        } ?: emptyMap()
    }

    /**
     * Segments are joined with "|", so ["a","b"] gives "a|b". An empty list adds no key. The coppa
     * flag is always stored but never returned.
     */
    override fun resolveClientMetadata(clientData: ClientData): Map<String, String> {
        val data = clientData.accountSegment.takeIf { it.isNotEmpty() }?.let {
            mapOf("accountsegments" to it.joinToString(separator = "|"))
        } ?: emptyMap()
        storeMetadata(mapOf("coppaApplies" to clientData.coppaApplies.toString()))
        storeMetadata(data)
        return data
    }

    /**
     * With failed CDNs, all three keys are returned. For example, ["cdnA","cdnB"] with isVelnodex
     * false gives failedcdns "cdnA|cdnB" and reason "generic failure". An empty list returns only
     * streamvariant.
     */
    override fun resolveFailoverMetadata(
        failoverStreamVariantData: StreamUrl,
        failedCdns: List<String>,
        isVelnodex: Boolean,
    ): Map<String, String> = failedCdns.takeIf { it.isNotEmpty() }?.let {
        mapOf(
            "failedcdns" to it.joinToString("|"),
            "adsfailoverreason" to if (isVelnodex) "VELNODEX" else "generic failure",
            "streamvariant" to failoverStreamVariantData.toString(),
        )
    } ?: mapOf(
        "streamvariant" to failoverStreamVariantData.toString(),
    )

    companion object
}
