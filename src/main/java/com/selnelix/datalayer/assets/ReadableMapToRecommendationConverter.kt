/*
 * Builds a Recommendation2 from one recommendation map, as ReadableMapToDetailsConverter does for
 * each element of a details response's "recommendations" array. toRecommendation reads every flat
 * field through the util ReadableMapConverter helper, which is the helper the details converter
 * imports as ReadableMapUtil and not that converter's base class. The colour palette, the
 * device-availability array and the live-event timing are handed to the three injected converters.
 * The class keeps no state beyond those converters.
 */
package com.selnelix.datalayer.assets

import com.facebook.react.bridge.ReadableMap
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.domain.model2.Recommendation2
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.domain.convert.ListMapper
import com.selnelix.util.ReadableMapConverter

/**
 * The time-info dependency is typed only as a ListMapper from ReadableMap, so any such mapper
 * fits; DefaultConverterFactory passes a TimeInfoMapper.
 */
class ReadableMapToRecommendationConverter(
    private val readableMapToColorPaletteConverter: ColorPaletteConverter,
    private val readableMapToHDStreamFormatVodConverter: HdStreamFormatVodConverter,
    private val readableMapToSingleLiveEventTimeInfoConverter: ListMapper<ReadableMap, SingleLiveEventTimeInfo>
) : ListMapper<ReadableMap, Recommendation2>() {

    /**
     * Entry point for ListMapper; it gives the same result as toRecommendation.
     */
    override fun map(o: ReadableMap): Recommendation2 {
        return toRecommendation(o)
    }

    /**
     * Each field is read independently from the same map, so the result depends only on that map's
     * keys, which are listed in the companion object.
     */
    fun toRecommendation(recommendationMap: ReadableMap): Recommendation2 {
        // endpoint is the only field here read with true as the third argument;
        // ReadableMapToShortformsConverter reads its endpoint the same way.
        val endpoint = ReadableMapConverter.getString(recommendationMap, ENDPOINT_KEY, true)
        val portraitImageUrl = ReadableMapConverter.getString(recommendationMap, PORTRAIT_IMAGE_URL)
        val landscapeImageUrl = ReadableMapConverter.getString(recommendationMap, LANDSCAPE_IMAGE_URL)
        // The light logo comes from "channelImageUrlAlt" and the dark one from "channelImageUrl",
        // matching the details and shortform converters.
        val channelLogoUrlLight = ReadableMapConverter.getString(recommendationMap, CHANNEL_LOGO_URL_LIGHT_KEY)
        val channelLogoUrlDark = ReadableMapConverter.getString(recommendationMap, CHANNEL_LOGO_URL_DARK_KEY)
        val title = ReadableMapConverter.getString(recommendationMap, TITLE_KEY)

        // ratingPercentage and filteredRatingPercentage go to separate fields here, while the
        // details converter also copies "filteredRatingPercentage" into
        // rottenTomatoesFilteredRatingPercentage.
        val ratingPercentage = ReadableMapConverter.getString(recommendationMap, RATING_PERCENTAGE_KEY, false)
        val filteredRatingPercentage = ReadableMapConverter.getString(recommendationMap, FILTERED_RATING_PERCENTAGE_KEY, false)
        val ratingIconUrl = ReadableMapConverter.getString(recommendationMap, RATING_ICON_URL_KEY)

        // genres, year and contentId are kept as strings and are not parsed.
        val genres = ReadableMapConverter.getString(recommendationMap, GENRES_KEY, false)
        val year = ReadableMapConverter.getString(recommendationMap, YEAR_KEY, false)
        val classification = ReadableMapConverter.getString(recommendationMap, CLASSIFICATION_KEY)
        val contentId = ReadableMapConverter.getString(recommendationMap, CONTENT_UUID_KEY, false)
        // Read from "providerSeriesId" and stored as providerSeriesId; "type" below becomes
        // catalogItemType.
        val sportProviderId = ReadableMapConverter.getString(recommendationMap, PROVIDER_SERIES_ID_KEY)
        val type = ReadableMapConverter.getString(recommendationMap, ACTION_KEY)
        // Unlike ReadableMapToDetailsConverter, there is no all-black fallback here: the result of
        // getMap goes to toColorPalette even when "colorPalette" is absent.
        val colorPalette = readableMapToColorPaletteConverter.toColorPalette(ReadableMapConverter.getMap(recommendationMap, KEY_COLOR_PALETTE, false))
        val seriesUuid = ReadableMapConverter.getString(recommendationMap, SERIES_UUID_KEY, false)
        val showName = ReadableMapConverter.getString(recommendationMap, SHOW_NAME_KEY, false)
        // channelLogoHeightPercentage is the only numeric field read here and is passed through as
        // a Double without scaling.
        val channelLogoHeightPercentage = ReadableMapConverter.getDouble(recommendationMap, CHANNEL_LOGO_HEIGHT_PERCENTAGE_KEY)
        // The "deviceAvailability" array becomes hdStreamFormatVod, the same source the details
        // and shortform converters use.
        val hdStreamFormatVod = readableMapToHDStreamFormatVodConverter.toHdStreamFormat(ReadableMapConverter.getArray(recommendationMap, KEY_DEVICE_AVAILABILITY))
        val providerId = ReadableMapConverter.getString(recommendationMap, PROVIDER_VARIANT_KEY, false)
        val sectionNavigation = ReadableMapConverter.getString(recommendationMap, SECTION_NAVIGATION_KEY, false)
        val heroImage = ReadableMapConverter.getString(recommendationMap, HERO_IMAGE_KEY, false)
        val posterImage = ReadableMapConverter.getString(recommendationMap, POSTER_IMAGE_KEY, false)

        // Season and episode counts arrive as strings and stay strings; nothing here parses them.
        val seasonsAsString = ReadableMapConverter.getString(recommendationMap, SEASONS_KEY, false)
        val episodesAsString = ReadableMapConverter.getString(recommendationMap, EPISODES_KEY, false)
        // channelLogoStyle and eventStage are passed on as the raw strings received.
        val channelLogoStyle = ReadableMapConverter.getString(recommendationMap, CHANNEL_LOGO_STYLE_KEY)

        val eventStage = ReadableMapConverter.getString(recommendationMap, EVENT_STAGE_KEY)
        // The whole recommendation map, not a nested entry, goes to the time-info mapper, so the
        // keys it reads sit beside the fields above.
        val singleLiveEventTimeInfo = readableMapToSingleLiveEventTimeInfoConverter.map(recommendationMap)
        val showPremiumBadge = ReadableMapConverter.getBoolean(recommendationMap, SHOW_PREMIUM_BADGE_KEY)

        // midsizeUrl is always an empty string, and no key is read for it.
        return Recommendation2(
            endpoint = endpoint,
            portraitImageUrl = portraitImageUrl,
            landscapeImageUrl = landscapeImageUrl,
            channelLogoUrlLight = channelLogoUrlLight,
            channelLogoUrlDark = channelLogoUrlDark,
            title = title,
            ratingPercentage = ratingPercentage,
            filteredRatingPercentage = filteredRatingPercentage,
            ratingIconUrl = ratingIconUrl,
            genres = genres,
            year = year,
            classification = classification,
            contentId = contentId,
            providerSeriesId = sportProviderId,
            catalogItemType = type,
            colorPalette = colorPalette,
            seriesUuid = seriesUuid,
            channelName = showName,
            channelLogoHeightPercentage = channelLogoHeightPercentage,
            hdStreamFormatVod = hdStreamFormatVod,
            providerVariantId = providerId,
            sectionNavigation = sectionNavigation,
            backgroundUrl = heroImage,
            midsizeUrl = "",
            posterUrl = posterImage,
            seasonsAsString = seasonsAsString,
            episodesAsString = episodesAsString,
            channelLogoStyle = channelLogoStyle,
            eventStage = eventStage,
            sleTimeInfo = singleLiveEventTimeInfo,
            showPremiumBadge = showPremiumBadge
        )
    }

    /**
     * Keys of one recommendation entry; most equal the Recommendation2 field they fill, except
     * portraitUrl, landscapeUrl, channelImageUrlAlt, channelImageUrl and type.
     */
    companion object {
        private const val ENDPOINT_KEY = "endpoint"
        private const val PORTRAIT_IMAGE_URL = "portraitUrl"
        private const val LANDSCAPE_IMAGE_URL = "landscapeUrl"
        private const val CHANNEL_LOGO_URL_LIGHT_KEY = "channelImageUrlAlt"
        private const val CHANNEL_LOGO_URL_DARK_KEY = "channelImageUrl"
        private const val TITLE_KEY = "title"
        private const val RATING_PERCENTAGE_KEY = "ratingPercentage"
        private const val FILTERED_RATING_PERCENTAGE_KEY = "filteredRatingPercentage"
        private const val RATING_ICON_URL_KEY = "ratingIconUrl"
        private const val GENRES_KEY = "genres"
        private const val YEAR_KEY = "year"
        private const val CLASSIFICATION_KEY = "classification"
        private const val CONTENT_UUID_KEY = "contentId"
        private const val PROVIDER_SERIES_ID_KEY = "providerSeriesId"
        private const val ACTION_KEY = "type"
        private const val KEY_COLOR_PALETTE = "colorPalette"
        private const val SERIES_UUID_KEY = "seriesUuid"
        private const val SHOW_NAME_KEY = "channelName"
        private const val CHANNEL_LOGO_HEIGHT_PERCENTAGE_KEY = "channelLogoHeightPercentage"
        private const val KEY_DEVICE_AVAILABILITY = "deviceAvailability"
        private const val PROVIDER_VARIANT_KEY = "providerVariantId"
        private const val SECTION_NAVIGATION_KEY = "sectionNavigation"
        private const val HERO_IMAGE_KEY = "backgroundUrl"
        private const val POSTER_IMAGE_KEY = "posterUrl"
        private const val SEASONS_KEY = "seasonsAsString"
        private const val EPISODES_KEY = "episodesAsString"
        private const val CHANNEL_LOGO_STYLE_KEY = "channelLogoStyle"
        private const val EVENT_STAGE_KEY = "eventStage"
        private const val SHOW_PREMIUM_BADGE_KEY = "showPremiumBadge"
    }
}
