/*
 * Maps a content ID, player content type and optional PlayerSessionMetadata onto the SDK's
 * SessionMetadata for one playback. createSession picks a media item by content type and fills it
 * through applyDeclarative. It then derives the ads configuration, measurement IDs and queued
 * passes from the same metadata. Only VOD and linear OTT content produce a media item or ads
 * configuration; every other type gets null for both.
 */
package com.selnelix.player.core.mapper

import android.location.Location
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.model.AdvertisingData
import com.selnelix.player.model.PlayerSessionMetadata
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.ads.MediaItem.ContentSubType
import com.sky.core.player.addon.common.ads.Programme
import com.sky.core.player.addon.common.ads.VodMetadata
import com.sky.core.player.sdk.addon.playout.MeasurementVendor
import com.sky.core.player.sdk.data.ClientAdsConfig
import com.sky.core.player.sdk.data.SessionMetadata

class PlaybackSessionMapper : PlayerSessionFactory {

    /**
     * Splitting needs a comma followed by a space: "Drama, Crime" gives ["Drama", "Crime"], while
     * "Drama,Crime" stays one element.
     */
    private val listSeparator = ", "

    override fun createSession(
        contentId: String,
        videoType: PlayerContentType,
        sessionOptions: PlayerSessionMetadata?,
    ): SessionMetadata {
        val mediaItem = when (videoType) {
            PlayerContentType.VOD_OTT -> VodMetadata()
                .apply {
                    // Duration is set before applyDeclarative, but with null options
                    // applyDeclarative returns null, so the whole media item is null.
                    this.duration = sessionOptions?.durationInMilliseconds
                }.applyDeclarative(sessionOptions, contentId)

            PlayerContentType.LINEAR_OTT -> Programme().applyDeclarative(sessionOptions, contentId)
            else -> null
        }

        return SessionMetadata(
            mediaItem = mediaItem,
            clientAdsConfig = sessionOptions?.advertisingData?.let {
                when (videoType) {
                    PlayerContentType.LINEAR_OTT -> it.takeIf { it.isLinearAdsEnabled }
                        ?.toAdvertisingConfig()

                    PlayerContentType.VOD_OTT -> it.takeIf { it.isVodAdsEnabled }
                        ?.toAdvertisingConfig()

                    else -> null
                }
            },
            measurementIds = sessionOptions?.advertisingData?.let {
                // Missing IDs become empty strings, so both vendor keys are present whenever
                // advertisingData exists; without it the result is an empty map.
                val conviva = it.convivaId ?: ""
                val freewheel = it.freewheelId ?: ""
                mapOf(
                    MeasurementVendor.Conviva to conviva,
                    MeasurementVendor.Freewheel to freewheel,
                )
            } ?: emptyMap(),
            queuedPasses = sessionOptions?.queuedPassData?.let {
                // queuedPasses is null, not an empty map, when there is no queued pass data.
                mapOf(
                    "queuedPass" to it,
                )
            },
        )
    }

    private fun AdvertisingData.toAdvertisingConfig(): ClientAdsConfig {
        val tempBaseUrls: List<String> = emptyList()
        val tempKvps: List<String> = emptyList()
        // Only ceng, appStoreUrl, geo and nielsenAppId come from the ad data; the rest are
        // constants. geo joins prefix and ID with a colon, e.g. prefix "GB" and null ID give
        // "GB:", both null give ":".
        return ClientAdsConfig(
            appName = " ",
            adTaggingEnabled = false,
            cId = " ",
            appVersion = " ",
            enableLogging = false,
            customParams = null,
            logoUrlsAllowedByOperator = false,
            streamIds = tempBaseUrls,
            keyValues = tempKvps,
            operatorEntitlementCodes = emptyList(),
            latLong = null,
            location = toAndroidLocation(null),
            ceng = ceng ?: "",
            appStoreUrl = appStoreUrl,
            geo = "${geoPrefix ?: ""}:${freewheelId ?: ""}",
            nielsenAppId = nielsenAppId,
            null,
        )
    }

    private fun PlayerSessionMetadata.contentSubType(): ContentSubType = this.contentNodeType.toContentType()

    /**
     * A null location maps to null; otherwise latitude and longitude are copied onto a new
     * platform Location.
     */
    private fun toAndroidLocation(location: com.selnelix.player.model.Location?): Location? =
        location?.let {
            Location("").apply {
                latitude = it.latitude
                longitude = it.longitude
            }
        }

    /**
     * Returns null when options are null; otherwise mutates the receiver in place and returns it.
     */
    private fun MediaItem.applyDeclarative(playerSessionOptions: PlayerSessionMetadata?, contentId: String): MediaItem? =
        playerSessionOptions?.let {
            subType = it.contentSubType()
            imageUrl = it.accessChannel
            title = contentId
            genres = it.subGenreList.fromCsvListToList()
            subtitle = it.classification.orEmpty()

            // Type-specific fields: VOD gets its base name from the asset title, a Programme its
            // trackingId from the channel name; other subtypes and null values are left unchanged.
            when (this) {
                is VodMetadata -> it.assetTitle?.let { assetTitle ->
                    setBaseName(
                        assetTitle,
                    )
                }

                is Programme -> it.channelName?.let { channelName -> trackingId = channelName }
            }

            // Series data is attached only for episode assets or catalogue series. Episode and
            // season numbers that are not plain integers become null, e.g. "3" gives 3 and "3a"
            // gives null.
            if (it.contentNodeType == ContentType.TYPE_ASSET_EPISODE || it.contentNodeType == ContentType.TYPE_CATALOGUE_SERIES) {
                MediaItem.SeriesMetadata().apply {
                    this.episodeNumber = it.videoEpisode?.toIntOrNull()
                    this.episodeTitle = it.videoEpisodeTitle
                    this.seasonNumber = it.videoSeason?.toIntOrNull()
                    this.seriesName = it.seriesName
                    // The labelled this is needed because inside apply the plain this is the
                    // SeriesMetadata.
                    this@applyDeclarative.seriesMetadata = this
                }
            }
            // Returns the media item, not the SeriesMetadata built above.
            this
        }

    /**
     * A null string gives an empty list rather than null.
     */
    private fun String?.fromCsvListToList() = this?.split(listSeparator) ?: emptyList()

    /**
     * A null content type passes null on to fromAssetType, which gives None.
     */
    private fun ContentType?.toContentType(): ContentSubType = ContentSubType.fromAssetType(this?.value)
}
