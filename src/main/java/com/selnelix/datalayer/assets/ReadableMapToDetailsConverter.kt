package com.selnelix.datalayer.assets

import android.graphics.Color
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.datalayer.converters.ReadableMapConverter
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.model2.Recommendation2
import com.selnelix.domain.model2.Shortform
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.util.ReadableMapUtil
import com.selnelix.util.getStringList

/**
 * Builds a Programme from a React details payload, which may be wrapped under a "result" key or
 * given directly.
 */
class ReadableMapToDetailsConverter(
    private val readableMapToColorPaletteConverter: ColorPaletteConverter,
    private val readableMapToHDStreamFormatVodConverter: HdStreamFormatVodConverter,
    private val readableMapToRecommendationsConverter: ReadableMapToRecommendationConverter,
    private val readableMapToShortformsConverter: ReadableMapToShortformsConverter
) : ReadableMapConverter<Programme>() {

    override fun convert(o: ReadableMap): Programme {
        return toDetails(o)
    }

    fun toDetails(toBeTransformed: ReadableMap): Programme {
        // Uses the nested "result" map when that key is present and non-null. Otherwise the
        // payload itself holds the fields.
        val result = toBeTransformed.takeIf { it.hasKey(RESULT_KEY) }?.getMap(RESULT_KEY) ?: toBeTransformed

        val title = ReadableMapUtil.getStringAttribute(result, TITLE_KEY)
        val channelName = ReadableMapUtil.getStringAttribute(result, PROVIDER_KEY)
        val contentUuId = ReadableMapUtil.getStringAttribute(result, CONTENT_UUID_KEY)
        val providerId = ReadableMapUtil.getStringAttribute(result, PROVIDER_VARIANT_KEY)
        val portraitImageUrl = ReadableMapUtil.getStringAttribute(result, PORTRAIT_IMAGE_URL)
        val landscapeImageUrl = ReadableMapUtil.getStringAttribute(result, LANDSCAPE_IMAGE_URL)
        val description = ReadableMapUtil.getStringAttribute(result, DESCRIPTION_KEY)
        val director = ReadableMapUtil.getStringAttribute(result, DIRECTOR_KEY)
        val cast = ReadableMapUtil.getStringAttribute(result, CAST_KEY)
        val genre = ReadableMapUtil.getStringAttribute(result, GENRE_KEY)
        val year = ReadableMapUtil.getStringAttribute(result, YEAR_KEY)
        val certificate = ReadableMapUtil.getStringAttribute(result, CERTIFICATE_KEY)
        // Read from the "duration" key and passed on as durationDescription.
        val availabilityTime = ReadableMapUtil.getStringAttribute(result, IS_AVAILABLE_TIME_KEY)
        // Read as an Int and then widened, so durationInSeconds is always a whole number, e.g.
        // 5400 becomes 5400.0.
        val durationInSeconds = ReadableMapUtil.getIntAttribute(result, DURATION_KEY).toDouble()
        val rating = ReadableMapUtil.getDoubleAttribute(result, RATING_KEY).toFloat()
        // Despite their names, these two read channelImageUrlAlt and channelImageUrl and become
        // channelLogoUrlLight and channelLogoUrlDark, as in CatalogItemConverter.
        val recommendationModelVersion = ReadableMapUtil.getStringAttribute(result, RECOMMENDATION_MODEL_VERSION_KEY)
        val deepLink = ReadableMapUtil.getStringAttribute(result, RECOMMENDATION_DEEP_LINK_KEY)
        val recommendations = getRecommendations(result)
        val shortforms = getShortforms(result)
        // Read from "programmeUuid" and used as Programme.programmeUuid.
        val recommendationUuid = ReadableMapUtil.getStringAttribute(result, RECOMMENDATION_ACTION_KEY)

        val colorPalette = getColorPalette(result)
        val startOfCredits = ReadableMapUtil.getDoubleAttribute(result, START_OF_CREDITS_KEY)
        val isAvailable = ReadableMapUtil.getBooleanAttribute(result, IS_AVAILABLE_KEY)
        val downloadable = ReadableMapUtil.getBooleanAttribute(result, DOWNLOADABLE_KEY)
        val subtitles = ReadableMapUtil.getBooleanAttribute(result, SUBTITLES_KEY)

        // progress is a fraction that is scaled to a percentage and truncated, e.g. 0.25 gives 25
        // and 0.999 gives 99.
        val progressPercentage = (ReadableMapUtil.getDoubleAttribute(result, PROGRESS_KEY) * 100).toInt()
        // Fractional positions are truncated toward zero, e.g. 12.8 becomes 12.
        val streamingPosition = ReadableMapUtil.getDoubleAttribute(result, PROGRESS_POSITION_KEY).toInt()

        val recommendationCampaignId = ReadableMapUtil.getStringAttribute(result, RECOMMENDATION_CAMPAIGN_KEY)
        // certificate and classification are assigned crosswise below, with certificate taken from
        // the classification key, matching CatalogItemConverter. Keep both mappings in step.
        val classification = ReadableMapUtil.getStringAttribute(result, CLASSIFICATION_KEY)
        val hdStreamingFormat = readableMapToHDStreamFormatVodConverter.toHdStreamFormat(ReadableMapUtil.getArrayAttribute(result, KEY_DEVICE_AVAILABILITY))
        val endpoint = ReadableMapUtil.getStringAttribute(result, VOD_ENDPOINT_KEY)
        val seriesEndpoint = ReadableMapUtil.getStringAttribute(result, V2_ENDPOINT_KEY)
        // Not read from the payload, so it is always 0.0.
        val sportProviderId = 0.0
        val assetWatchlistStatus = ReadableMapUtil.getBooleanAttribute(result, GET_IS_ASSET_IN_THE_WATCHLIST_KEY)
        val filteredRatingPercentage = ReadableMapUtil.getStringAttribute(result, FILTERED_RATING_PERCENTAGE_KEY)
        val ratingPercentage = ReadableMapUtil.getStringAttribute(result, RATING_PERCENTAGE_KEY)
        val ratingIconUrl = ReadableMapUtil.getStringAttribute(result, RATING_ICON_URL_KEY, false)
        val availability = ReadableMapUtil.getStringAttribute(result, AVAILABILITY_INFO_KEY, false)
        val privacyRestrictions = getStringList(result, PRIVACY_RESTRICTIONS_KEY)
        val genreList = ReadableMapUtil.getStringAttribute(result, GENRE_LIST_KEY)
        val subGenreList = ReadableMapUtil.getStringAttribute(result, SUB_GENRE_LIST_KEY)
        val accessChannel = ReadableMapUtil.getStringAttribute(result, ACCESS_CHANNEL_KEY)
        val showPremiumBadge = ReadableMapUtil.getBooleanAttribute(result, SHOW_PREMIUM_BADGE_KEY)
        // descriptionLong reads the same synopsisLong key as description, and ratingDescription
        // reads the same key as filteredRatingPercentage.
        val descriptionLong = ReadableMapUtil.getStringAttribute(result, DESCRIPTION_KEY)
        val ratingDescription = ReadableMapUtil.getStringAttribute(result, FILTERED_RATING_PERCENTAGE_KEY)

        // This converter always sets isLive, hasLoggedInMessaging, showWatch, availabilityText and
        // endpointV2 to null and isOTTAvailable to false.
        return Programme(
            title = title,
            channelName = channelName,
            portraitImageUrl = portraitImageUrl,
            landscapeImageUrl = landscapeImageUrl,
            description = description,
            director = director,
            cast = cast,
            genre = genre,
            year = year,
            contentId = contentUuId,
            colorPalette = colorPalette,
            certificate = classification,
            durationDescription = availabilityTime,
            rating = rating,
            progressPercentage = progressPercentage,
            streamingPosition = streamingPosition,
            classification = certificate,
            programmeUuid = recommendationUuid,
            sectionNavigation = recommendationCampaignId,
            recommendations = recommendations,
            shortforms = shortforms,
            channelLogoUrlLight= recommendationModelVersion,
            channelLogoUrlDark = deepLink,
            isLive = null,
            hasLoggedInMessaging = null,
            showWatch = null,
            availabilityText = null,
            endpoint = endpoint,
            durationInSeconds = durationInSeconds,
            sportProviderId = sportProviderId,
            startOfCredits = startOfCredits,
            isOTTAvailable = false,
            isAssetAddedToWatchlist = assetWatchlistStatus,
            isAvailable = isAvailable,
            isDownloadable = downloadable,
            hasSubtitles = subtitles,
            providerId = providerId,
            streamingFormat = hdStreamingFormat,
            endpointV2 = null,
            seriesEndpoint = seriesEndpoint,
            filteredRatingPercentage = filteredRatingPercentage,
            ratingPercentage = ratingPercentage,
            ratingIconUrl = ratingIconUrl,
            availability = availability,
            privacyRestrictions = privacyRestrictions,
            genreList = genreList,
            subGenreList = subGenreList,
            accessChannel = accessChannel,
            showPremiumBadge = showPremiumBadge,
            descriptionLong = descriptionLong,
            ratingDescription = ratingDescription
        )
    }

    /**
     * An absent key gives null. A present key gives a list with null entries dropped, which may be
     * empty, so callers can tell "no recommendations" apart from an empty set.
     */
    private fun getRecommendations(readableMap: ReadableMap): List<Recommendation2>? {
        return if (readableMap.hasKey(RECOMMENDATIONS_KEY)) {
            val mapArray = readableMap.getArray(RECOMMENDATIONS_KEY)
            readableMapToRecommendationsConverter.mapAll(toMapList(mapArray))
        } else {
            null
        }
    }

    /**
     * Accepts shortforms either as an array or as a single map, which becomes a one-item list. A
     * missing key or any other value type gives null.
     */
    private fun getShortforms(readableMap: ReadableMap): List<Shortform>? {
        return if (readableMap.hasKey(SHORTFORMS_KEY)) {
            if (ReadableMapUtil.hasAttributeOfType(readableMap, SHORTFORMS_KEY, ReadableType.Array)) {
                val mapArray = readableMap.getArray(SHORTFORMS_KEY)
                readableMapToShortformsConverter.mapAll(ReadableMapUtil.convertReadableArrayToList(mapArray))
            } else if (ReadableMapUtil.hasAttributeOfType(readableMap, SHORTFORMS_KEY, ReadableType.Map)) {
                val mapList = ArrayList<ReadableMap>()
                ReadableMapUtil.getMapAttribute(readableMap, SHORTFORMS_KEY)?.let { shortformMap ->
                    mapList.add(shortformMap)
                }
                readableMapToShortformsConverter.mapAll(mapList)
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Without a colorPalette key, every palette colour defaults to Color.BLACK.
     */
    private fun getColorPalette(readableMap: ReadableMap): ColorPalette2 {
        return if (readableMap.hasKey(KEY_COLOR_PALETTE)) {
            val colorPaletteMap = ReadableMapUtil.getMapAttribute(readableMap, KEY_COLOR_PALETTE, false)
            readableMapToColorPaletteConverter.toColorPalette(colorPaletteMap)
        } else {
            ColorPalette2(Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK)
        }
    }

    /**
     * A null array gives an empty list. Null elements are skipped, so the result can be shorter
     * than the array, and order is kept.
     */
    private fun toMapList(array: ReadableArray?): List<ReadableMap> {
        val mapList = ArrayList<ReadableMap>()
        array?.let {
            for (i in 0 until it.size()) {
                it.getMap(i)?.let { map ->
                    mapList.add(map)
                }
            }
        }
        return mapList
    }

    /**
     * These strings are the payload's field names. Several constant names do not describe the
     * field they read (PROVIDER_KEY reads channelName), so go by the string.
     */
    companion object {
        private const val RESULT_KEY = "result"
        private const val TITLE_KEY = "title"
        private const val PROVIDER_KEY = "channelName"
        private const val VOD_ENDPOINT_KEY = "endpoint"
        private const val V2_ENDPOINT_KEY = "seriesEndpoint"
        private const val PROVIDER_VARIANT_KEY = "providerVariantId"
        private const val START_OF_CREDITS_KEY = "startOfCredits"
        private const val CONTENT_UUID_KEY = "contentId"
        private const val YEAR_KEY = "year"
        private const val IS_AVAILABLE_KEY = "isAvailable"
        private const val IS_AVAILABLE_TIME_KEY = "duration"
        private const val PROGRESS_KEY = "progress"
        private const val PROGRESS_POSITION_KEY = "streamPosition"
        private const val GENRE_KEY = "genres"
        private const val CERTIFICATE_KEY = "certificate"
        private const val CLASSIFICATION_KEY = "classification"
        private const val DURATION_KEY = "durationSeconds"
        private const val RATING_KEY = "rating"
        private const val PORTRAIT_IMAGE_URL = "portraitUrl"
        private const val LANDSCAPE_IMAGE_URL = "landscapeUrl"
        private const val DIRECTOR_KEY = "director"
        private const val CAST_KEY = "cast"
        private const val DESCRIPTION_KEY = "synopsisLong"
        private const val RECOMMENDATION_ACTION_KEY = "programmeUuid"
        private const val RECOMMENDATION_CAMPAIGN_KEY = "sectionNavigation"
        private const val RECOMMENDATION_MODEL_VERSION_KEY = "channelImageUrlAlt"
        private const val RECOMMENDATION_DEEP_LINK_KEY = "channelImageUrl"
        private const val GET_IS_ASSET_IN_THE_WATCHLIST_KEY = "isAssetInTheWatchlist"
        private const val RECOMMENDATIONS_KEY = "recommendations"
        private const val SHORTFORMS_KEY = "shortforms"
        private const val DOWNLOADABLE_KEY = "downloadable"
        private const val SUBTITLES_KEY = "hasSubtitles"
        private const val KEY_DEVICE_AVAILABILITY = "deviceAvailability"
        private const val KEY_COLOR_PALETTE = "colorPalette"
        private const val FILTERED_RATING_PERCENTAGE_KEY = "filteredRatingPercentage"
        private const val RATING_PERCENTAGE_KEY = "ratingPercentage"
        private const val RATING_ICON_URL_KEY = "ratingIconUrl"
        private const val AVAILABILITY_INFO_KEY = "availabilityInfo"
        private const val PRIVACY_RESTRICTIONS_KEY = "privacyRestrictions"
        private const val GENRE_LIST_KEY = "genreList"
        private const val SUB_GENRE_LIST_KEY = "subGenreList"
        private const val ACCESS_CHANNEL_KEY = "accessChannel"
        private const val SHOW_PREMIUM_BADGE_KEY = "showPremiumBadge"
    }
}
