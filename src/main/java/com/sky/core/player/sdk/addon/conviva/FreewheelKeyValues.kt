/*
 * Builds the Conviva metadata maps used for Freewheel reporting. resolveForMainContent adds
 * device, content, series and playback-request keys to the superclass result, and stores a
 * bootstrap URL and an asset name in clientValues as it goes. resolveClientMetadata stores the
 * site section there as csid. resolveAdMetadata later reads all three stored values, so it should
 * run after the other two calls. If it runs first, those keys get whatever nonBlankOrNA returns
 * for null.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.ads.Programme
import com.sky.core.player.addon.common.ads.VodMetadata
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import org.kodein.di.DI
import org.kodein.di.instance

internal class FreewheelKeyValues(kodein: DI) : ConvivaMetadataBuilder(kodein) {

    private val drmDeviceId by kodein.instance<String>(tag = "DRM_DEVICE_ID")
    /**
     * Holds state shared between calls, under the keys bootstrapurl, contentname and csid. Later
     * calls overwrite these entries, and nothing here ever clears them.
     */
    private val clientValues = mutableMapOf<String, String>()

    private val obfuscatedFreewheelProfileId by kodein.instance<MeasurementVendor, String>(tag = "OBFUSCATED_PROFILE_ID") { MeasurementVendor.Freewheel }

    override fun resolveForMainContent(
        mediaItem: MediaItem?,
        playbackRequest: PlaybackRequest?,
        options: CommonSessionOptions?,
        playbackType: ContentType,
        advertisingStrategy: AdInsertionMode,
        adSource: AdSource?,
    ): MutableMap<String, String> {
        val metadata = super.resolveForMainContent(
            mediaItem,
            playbackRequest,
            options,
            playbackType,
            advertisingStrategy,
            adSource,
        ).toMutableMap()
        metadata["appversion"] = deviceContext.appVersion
        metadata["playerframeworkversion"] = deviceContext.playerFrameworkVersion
        // Any key that buildContentParams also produces overwrites the matching entry from the
        // superclass map.
        metadata.putAll(buildContentParams(mediaItem))
        metadata["deviceid"] = drmDeviceId

        // For VOD the channel name is the fixed word VOD. For a Programme it is the tracking id.
        // Any other item adds no channel name.
        when (mediaItem) {
            is VodMetadata -> {
                metadata["channelname"] = "VOD"
                metadata["contentname"] = nonBlankOrNA(mediaItem.defaultValue)
            }

            is Programme -> {
                metadata["channelname"] = nonBlankOrNA(mediaItem.trackingId)
            }

            else -> { /* no additional properties */ }
        }
        // When playbackRequest is null, adsmart, source and assetEncInfo are left out.
        // clientValues also keeps whatever an earlier call stored.
        playbackRequest?.let {
            metadata["adsmart"] = isAdSmart(it).toString()

            // Only the two STB content types report STB. Every other type counts as OTT.
            val source = when (it.playbackType) {
                ContentType.LiveStb, ContentType.VodStb -> "STB"
                else -> "OTT"
            }
            metadata["source"] = source

            it.asset?.format?.let { format ->
                metadata["assetEncInfo"] = buildMediaKey(format, mediaItem?.description)
            }

            clientValues["bootstrapurl"] = nonBlankOrNA(it.session.adsUrl)
            // resolveAssetName returns null only when mediaItem is null. In that case the stored
            // contentname is left unchanged.
            resolveAssetName(
                mediaItem,
                playbackType,
                it.contentId,
                it.userId,
            )?.let { name ->
                clientValues["contentname"] = name
            }
        }

        return metadata
    }

    private fun buildContentParams(mediaItem: MediaItem?) =
        buildMap {
            // With a null mediaItem the map is empty. Title, season and episode are each added
            // only when they are present.
            mediaItem?.let { mediaItem ->
                put("contenttype", mediaItem.subtitle)

                mediaItem.title?.let {
                    put("eventid", it)
                }

                mediaItem.seriesMetadata?.seasonNumber?.let {
                    put("season", "$it")
                }

                mediaItem.seriesMetadata?.episodeNumber?.let {
                    put("episode", "$it")
                }
            }
        }

    /**
     * The when has no else branch, so it covers exactly these two session types.
     */
    private fun isAdSmart(playbackRequest: PlaybackRequest) = when (playbackRequest.session) {
        is PlaybackRequest.PlaybackSession.SSAIModified -> true
        is PlaybackRequest.PlaybackSession.Original -> false
    }

    override fun resolveAssetName(
        mediaItem: MediaItem?,
        playbackType: ContentType,
        contentId: String?,
        userId: String?,
    ): String? {
        val series: MediaItem.SeriesMetadata? = mediaItem?.seriesMetadata
        // Each part ends with a pipe, and missing parts are skipped. For example, name "Show",
        // season 2 and episode 5 give "Show|S2|E5|". With no series metadata the result is an
        // empty string.
        val seriesInfo = series?.let {
            buildString {
                append(it.seriesName?.let { name -> "$name|" } ?: "")
                append(it.seasonNumber?.let { season -> "S$season|" } ?: "")
                append(it.episodeNumber?.let { episode -> "E$episode|" } ?: "")
            }
        } ?: ""

        // The identifier falls back from contentId, or userId for live, to the title and then to
        // an empty string. Only the VOD-like and Preview branches include seriesInfo. For example,
        // Vod with contentId "abc", the seriesInfo above and defaultValue "Ep" gives
        // "abc-Show|S2|E5|Ep".
        return mediaItem?.let {
            when (playbackType) {
                ContentType.Linear, ContentType.LiveStb -> "Live-${userId ?: it.title ?: ""}-${it.defaultValue}"
                ContentType.SingleLiveEvent -> "SLE-${contentId ?: it.title ?: ""}-${it.defaultValue}"
                ContentType.FullEventReplay -> "FER-${contentId ?: it.title ?: ""}-${it.defaultValue}"
                ContentType.Clip,
                ContentType.Vod,
                ContentType.VodStb,
                ContentType.Download,
                -> "${contentId ?: it.title ?: ""}-$seriesInfo${it.defaultValue}"
                ContentType.Preview -> "TRAILER-${contentId ?: it.title ?: ""}-$seriesInfo${it.defaultValue}"
            }
        }
    }

    override fun resolveAdMetadata(adData: AdData?, adBreakData: AdBreakData, playbackType: ContentType) = buildMap {
        put("bootstrapurl", nonBlankOrNA(clientValues["bootstrapurl"]))
        put("appversion", nonBlankOrNA(deviceContext.appVersion))
        put("contentname", nonBlankOrNA(clientValues["contentname"]))
        put("c3.ad.breakId", nonBlankOrNA(adBreakData.identifier))
        // Live playback always reports Mid-roll, whatever the break data says.
        put("c3.ad.position", if (playbackType.isLive) "Mid-roll" else getAdPosition(adBreakData, adData))
        put("c3.ad.sequence", getAdSequence(adData))

        put("vcid", nonBlankOrNA(obfuscatedFreewheelProfileId))
        put("csid", nonBlankOrNA(clientValues["csid"]))
        put("c3.ad.creativeId", nonBlankOrNA(adData?.creativeId))
        put("c3.ad.creativeName", nonBlankOrNA(adData?.name))
        // Keeps only the text before the first dot. "123.4" becomes "123", and an id with no dot
        // is kept whole.
        put("c3.ad.id", nonBlankOrNA(adData?.identifier?.split(".")?.get(0)))
    }

    /**
     * When siteSection is null, the returned map is empty and any csid stored earlier stays in
     * clientValues.
     */
    override fun resolveClientMetadata(clientData: ClientData): Map<String, String> {
        val metadata = buildMap {
            clientData.siteSection?.let { put("csid", it) }
        }
        clientValues.putAll(metadata)
        return metadata
    }

    companion object
}
