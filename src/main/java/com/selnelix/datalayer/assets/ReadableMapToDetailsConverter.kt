/*
 * Turns a details response map from the React side into a Programme. toDetails first unwraps an
 * optional "result" map, then reads each field by its key through the util ReadableMapConverter
 * helper, imported as ReadableMapUtil. The nested parts are delegated: the colour palette and the
 * device-availability array go to their converters, recommendations go to
 * ReadableMapToRecommendationConverter and shortforms go to ReadableMapToShortformsConverter.
 * Apart from the injected converters the class keeps no state, and the private helpers only read
 * the map they are given.
 */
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
import com.selnelix.util.ReadableMapConverter as ReadableMapUtil
import com.selnelix.util.getStringList

/**
 * As a ReadableMapConverter<Programme> it can serve as the converter of a
 * ContentDetailsRequest<Programme>, and DefaultConverterFactory also passes it to
 * SourceToProgrammeConverter.
 */
class ReadableMapToDetailsConverter(
    private val readableMapToColorPaletteConverter: ColorPaletteConverter,
    private val readableMapToHDStreamFormatVodConverter: HdStreamFormatVodConverter,
    private val readableMapToRecommendationsConverter: ReadableMapToRecommendationConverter,
    private val readableMapToShortformsConverter: ReadableMapToShortformsConverter
) : ReadableMapConverter<Programme>() {

    /**
     * Entry point used through the base type; it gives the same result as toDetails.
     */
    override fun map(o: ReadableMap): Programme {
        return toDetails(o)
    }

    /**
     * Every field is read from the unwrapped map independently of the others, so reads can be
     * reordered freely; only the nested lists, the palette and the stream format go through other
     * converters.
     */
    fun toDetails(toBeTransformed: ReadableMap): Programme {
        // Responses wrapped as {"result": {...}} are unwrapped, and a map without that key is read
        // as it stands; a null from getMap also falls back to the outer map.
        val result = toBeTransformed.takeIf { it.hasKey(RESULT_KEY) }?.getMap(RESULT_KEY) ?: toBeTransformed

        val title = ReadableMapUtil.getString(result, TITLE_KEY)
        val channelName = ReadableMapUtil.getString(result, PROVIDER_KEY)
        val contentUuId = ReadableMapUtil.getString(result, CONTENT_UUID_KEY)
        val providerId = ReadableMapUtil.getString(result, PROVIDER_VARIANT_KEY)
        val portraitImageUrl = ReadableMapUtil.getString(result, PORTRAIT_IMAGE_URL)
        val landscapeImageUrl = ReadableMapUtil.getString(result, LANDSCAPE_IMAGE_URL)
        // description and descriptionLong, read again below, both come from "synopsisLong", so
        // they always hold the same text.
        val description = ReadableMapUtil.getString(result, DESCRIPTION_KEY)
        val director = ReadableMapUtil.getString(result, DIRECTOR_KEY)
        val cast = ReadableMapUtil.getString(result, CAST_KEY)
        val genre = ReadableMapUtil.getString(result, GENRE_KEY)
        val year = ReadableMapUtil.getString(result, YEAR_KEY)
        val certificate = ReadableMapUtil.getString(result, CERTIFICATE_KEY)
        // Read from the "duration" key and passed on as duration.
        val availabilityTime = ReadableMapUtil.getString(result, IS_AVAILABLE_TIME_KEY)
        // Read as an Int and then widened, so durationSeconds is always a whole number, e.g.
        // 5400 becomes 5400.0.
        val durationInSeconds = ReadableMapUtil.getInt(result, DURATION_KEY).toDouble()
        // Read as a Double and narrowed to Float, so digits beyond Float precision are lost.
        val rating = ReadableMapUtil.getDouble(result, RATING_KEY).toFloat()
        // channelLogoUrlLight comes from "channelImageUrlAlt" and channelLogoUrlDark from
        // "channelImageUrl", the same pairing the recommendation and shortform converters use.
        val recommendationModelVersion = ReadableMapUtil.getString(result, RECOMMENDATION_MODEL_VERSION_KEY)
        val deepLink = ReadableMapUtil.getString(result, RECOMMENDATION_DEEP_LINK_KEY)
        // Both stay null when their key is absent, so a missing list can be told apart from an
        // empty one.
        val recommendations = getRecommendations(result)
        val shortforms = getShortforms(result)
        // Read from "programmeUuid" and used as Programme.programUuid.
        val recommendationUuid = ReadableMapUtil.getString(result, RECOMMENDATION_ACTION_KEY)

        val colorPalette = getColorPalette(result)
        val startOfCredits = ReadableMapUtil.getDouble(result, START_OF_CREDITS_KEY)
        // isAvailable, downloadable and hasSubtitles fill isAvailable, isDownloadable and
        // subtitlesAvailable.
        val isAvailable = ReadableMapUtil.getBoolean(result, IS_AVAILABLE_KEY)
        val downloadable = ReadableMapUtil.getBoolean(result, DOWNLOADABLE_KEY)
        val subtitles = ReadableMapUtil.getBoolean(result, SUBTITLES_KEY)

        // The value is treated as a fraction, scaled to a whole percentage and truncated toward
        // zero: 0.456 becomes 45.6 and then 45, and 0.999 becomes 99.
        val progressPercentage = (ReadableMapUtil.getDouble(result, PROGRESS_KEY) * 100).toInt()
        // The position is truncated to whole units, so 1234.9 becomes 1234.
        val streamingPosition = ReadableMapUtil.getDouble(result, PROGRESS_POSITION_KEY).toInt()

        val recommendationCampaignId = ReadableMapUtil.getString(result, RECOMMENDATION_CAMPAIGN_KEY)
        val classification = ReadableMapUtil.getString(result, CLASSIFICATION_KEY)
        // The "deviceAvailability" array goes to the VOD stream-format converter; the same key
        // feeds hdStreamFormatVod in recommendations and shortforms.
        val hdStreamingFormat = readableMapToHDStreamFormatVodConverter.toHdStreamFormat(ReadableMapUtil.getArray(result, KEY_DEVICE_AVAILABILITY))
        val endpoint = ReadableMapUtil.getString(result, VOD_ENDPOINT_KEY)
        val seriesEndpoint = ReadableMapUtil.getString(result, V2_ENDPOINT_KEY)
        // No key is read: startTimeSeconds is always 0.0 for details built here.
        val sportProviderId = 0.0
        val assetWatchlistStatus = ReadableMapUtil.getBoolean(result, GET_IS_ASSET_IN_THE_WATCHLIST_KEY)
        val filteredRatingPercentage = ReadableMapUtil.getString(result, FILTERED_RATING_PERCENTAGE_KEY)
        val ratingPercentage = ReadableMapUtil.getString(result, RATING_PERCENTAGE_KEY)
        val ratingIconUrl = ReadableMapUtil.getString(result, RATING_ICON_URL_KEY, false)
        val availability = ReadableMapUtil.getString(result, AVAILABILITY_INFO_KEY, false)
        // The only list field read directly: privacyRestrictions comes through the getStringList
        // extension on ReadableMap rather than through the util helper.
        val privacyRestrictions = result.getStringList(PRIVACY_RESTRICTIONS_KEY)
        val genreList = ReadableMapUtil.getString(result, GENRE_LIST_KEY)
        val subGenreList = ReadableMapUtil.getString(result, SUB_GENRE_LIST_KEY)
        val accessChannel = ReadableMapUtil.getString(result, ACCESS_CHANNEL_KEY)
        val showPremiumBadge = ReadableMapUtil.getBoolean(result, SHOW_PREMIUM_BADGE_KEY)
        val descriptionLong = ReadableMapUtil.getString(result, DESCRIPTION_KEY)
        // rottenTomatoesFilteredRatingPercentage reads the same "filteredRatingPercentage" key as
        // filteredRatingPercentage, so both Programme fields get the same string.
        val ratingDescription = ReadableMapUtil.getString(result, FILTERED_RATING_PERCENTAGE_KEY)

        // This converter always sets timeProgressed, channelId, dateTime, nowAndNextUrl and
        // hdStreamFormatLinear to null and ottAvailable to false.
        return Programme(
            title = title,
            channelName = channelName,
            portraitImageUrl = portraitImageUrl,
            landscapeImageUrl = landscapeImageUrl,
            description = description,
            directors = director,
            cast = cast,
            genres = genre,
            yearOfRelease = year,
            contentId = contentUuId,
            colorPalette = colorPalette,
            certification = classification,
            duration = availabilityTime,
            rating = rating,
            progress = progressPercentage,
            streamPosition = streamingPosition,
            classification = certificate,
            programUuid = recommendationUuid,
            sectionNavigation = recommendationCampaignId,
            recommendations = recommendations,
            shortforms = shortforms,
            channelLogoUrlLight= recommendationModelVersion,
            channelLogoUrlDark = deepLink,
            timeProgressed = null,
            channelId = null,
            dateTime = null,
            nowAndNextUrl = null,
            endpoint = endpoint,
            durationSeconds = durationInSeconds,
            startTimeSeconds = sportProviderId,
            startOfCredits = startOfCredits,
            ottAvailable = false,
            isAssetInTheWatchlist = assetWatchlistStatus,
            isAvailable = isAvailable,
            isDownloadable = downloadable,
            subtitlesAvailable = subtitles,
            providerVariantId = providerId,
            hdStreamFormatVod = hdStreamingFormat,
            hdStreamFormatLinear = null,
            seriesEndpoint = seriesEndpoint,
            filteredRatingPercentage = filteredRatingPercentage,
            ratingPercentage = ratingPercentage,
            ratingIconUrl = ratingIconUrl,
            availabilityTxt = availability,
            privacyRestrictions = privacyRestrictions,
            genreList = genreList,
            subGenreList = subGenreList,
            accessChannel = accessChannel,
            showPremiumBadge = showPremiumBadge,
            descriptionLong = descriptionLong,
            rottenTomatoesFilteredRatingPercentage = ratingDescription
        )
    }

    /**
     * Returns null when "recommendations" is absent; otherwise each map in the array goes to the
     * recommendation converter, so an empty array gives it an empty list.
     */
    private fun getRecommendations(readableMap: ReadableMap): List<Recommendation2>? {
        return if (readableMap.hasKey(RECOMMENDATIONS_KEY)) {
            val mapArray = readableMap.getArray(RECOMMENDATIONS_KEY)
            // Uses the local toMapList, which drops null entries before mapping.
            readableMapToRecommendationsConverter.mapAll(toMapList(mapArray))
        } else {
            null
        }
    }

    /**
     * Accepts "shortforms" either as an array of maps or as a single map, which is wrapped in a
     * one-element list, so {"shortforms": {...}} yields a list of one Shortform. An absent key, or
     * a value of any other type, gives null.
     */
    private fun getShortforms(readableMap: ReadableMap): List<Shortform>? {
        return if (readableMap.hasKey(SHORTFORMS_KEY)) {
            if (ReadableMapUtil.hasTypedKey(readableMap, SHORTFORMS_KEY, ReadableType.Array)) {
                val mapArray = readableMap.getArray(SHORTFORMS_KEY)
                // This branch uses the util toMapList, not the private one below.
                readableMapToShortformsConverter.mapAll(ReadableMapUtil.toMapList(mapArray))
            } else if (ReadableMapUtil.hasTypedKey(readableMap, SHORTFORMS_KEY, ReadableType.Map)) {
                val mapList = ArrayList<ReadableMap>()
                // If getMap returns null the list stays empty, and mapAll receives an empty list
                // rather than null.
                ReadableMapUtil.getMap(readableMap, SHORTFORMS_KEY)?.let { shortformMap ->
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
     * With "colorPalette" present, its map, fetched with false as the helper's third argument,
     * goes to the palette converter; without the key, all four colours are opaque black.
     */
    private fun getColorPalette(readableMap: ReadableMap): ColorPalette2 {
        return if (readableMap.hasKey(KEY_COLOR_PALETTE)) {
            val colorPaletteMap = ReadableMapUtil.getMap(readableMap, KEY_COLOR_PALETTE, false)
            readableMapToColorPaletteConverter.toColorPalette(colorPaletteMap)
        } else {
            ColorPalette2(Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK)
        }
    }

    /**
     * Collects the maps of an array in order. A null array gives an empty list and null elements
     * are skipped, so [m0, null, m2] becomes [m0, m2] and positions can shift.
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
     * Wire keys from the React side. Trace fields by each string value rather than the constant
     * name: for example DURATION_KEY holds "durationSeconds" while IS_AVAILABLE_TIME_KEY holds
     * "duration".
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
