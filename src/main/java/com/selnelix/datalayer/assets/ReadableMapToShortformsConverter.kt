/*
 * Builds one Shortform from a shortform map. ReadableMapToDetailsConverter feeds it each map of a
 * "shortforms" array, or a single map wrapped in a one-element list. toShortform reads the flat
 * fields through the util ReadableMapConverter helper, which is not the datalayer base class of
 * the same name, and hands the colour palette and the device-availability array to the two
 * injected converters. Field for field it follows ReadableMapToRecommendationConverter, but adds
 * description, duration and videoType and has no live-event timing or eventStage.
 */
package com.selnelix.datalayer.assets

import com.facebook.react.bridge.ReadableMap
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.domain.model2.Shortform
import com.selnelix.domain.convert.ListMapper
import com.selnelix.util.ReadableMapConverter

/**
 * Unlike the recommendation converter it needs no time-info mapper; DefaultConverterFactory gives
 * it its own ColorPaletteConverter and the shared HdStreamFormatVodConverter.
 */
class ReadableMapToShortformsConverter(
    private val readableMapToColorPaletteConverter: ColorPaletteConverter,
    private val readableMapToHDStreamFormatVodConverter: HdStreamFormatVodConverter
) : ListMapper<ReadableMap, Shortform>() {

    /**
     * Entry point for ListMapper; it gives the same result as toShortform.
     */
    override fun map(o: ReadableMap): Shortform {
        return toShortform(o)
    }

    /**
     * Each field is read independently of the others, so reads can be reordered without changing
     * the result.
     */
    fun toShortform(shortformsMap: ReadableMap): Shortform {
        // endpoint is the only field read with true as the third argument, as in the
        // recommendation converter.
        val endpoint = ReadableMapConverter.getString(shortformsMap, ENDPOINT_KEY, true)
        val title = ReadableMapConverter.getString(shortformsMap, TITLE_KEY)
        // contentId and providerVariantId are read with false as the third argument, like most
        // strings in this converter.
        val contentId = ReadableMapConverter.getString(shortformsMap, CONTENT_UUID_KEY, false)
        val providerId = ReadableMapConverter.getString(shortformsMap, KEY_PROVIDER_VARIANT_ID, false)
        val sportProviderId = ReadableMapConverter.getString(shortformsMap, PROVIDER_SERIES_ID_KEY)
        val portraitImageUrl = ReadableMapConverter.getString(shortformsMap, PORTRAIT_IMAGE_URL)
        val landscapeImageUrl = ReadableMapConverter.getString(shortformsMap, LANDSCAPE_IMAGE_URL)
        // The light logo comes from "channelImageUrlAlt" and the dark one from "channelImageUrl",
        // as in the details and recommendation converters.
        val channelLogoUrlLight = ReadableMapConverter.getString(shortformsMap, CHANNEL_LOGO_URL_LIGHT_KEY)
        val channelLogoUrlDark = ReadableMapConverter.getString(shortformsMap, CHANNEL_LOGO_URL_DARK_KEY)
        // videoType and type are read from separate keys and kept apart; here "type" fills
        // Shortform.type, while the recommendation converter puts it in catalogItemType.
        val videoType = ReadableMapConverter.getString(shortformsMap, VIDEO_TYPE_KEY)
        val type = ReadableMapConverter.getString(shortformsMap, KEY_TYPE)
        val classification = ReadableMapConverter.getString(shortformsMap, CLASSIFICATION_KEY)
        // There is no fallback palette: the result of getMap goes to toColorPalette even when
        // "colorPalette" is absent.
        val colorPalette = readableMapToColorPaletteConverter.toColorPalette(ReadableMapConverter.getMap(shortformsMap, KEY_COLOR_PALETTE, false))
        val seriesUuid = ReadableMapConverter.getString(shortformsMap, SERIES_UUID_KEY, false)
        val showName = ReadableMapConverter.getString(shortformsMap, SHOW_NAME_KEY, false)
        // The only numeric field, passed through as a Double unchanged.
        val channelLogoHeightPercentage = ReadableMapConverter.getDouble(shortformsMap, CHANNEL_LOGO_HEIGHT_PERCENTAGE_KEY)
        // The "deviceAvailability" array becomes hdStreamFormatVod.
        val hdStreamFormat = readableMapToHDStreamFormatVodConverter.toHdStreamFormat(ReadableMapConverter.getArray(shortformsMap, KEY_DEVICE_AVAILABILITY))
        val sectionNavigation = ReadableMapConverter.getString(shortformsMap, SECTION_NAVIGATION_KEY, false)
        // "backgroundUrl" and "posterUrl" fill backgroundUrl and posterUrl; no other image size is
        // read.
        val heroImage = ReadableMapConverter.getString(shortformsMap, HERO_IMAGE_KEY, false)
        val posterImage = ReadableMapConverter.getString(shortformsMap, POSTER_IMAGE_KEY, false)

        // ratingPercentage and filteredRatingPercentage land in separate fields; nothing is scaled
        // or parsed.
        val ratingPercentage = ReadableMapConverter.getString(shortformsMap, RATING_PERCENTAGE_KEY, false)
        val filteredRatingPercentage = ReadableMapConverter.getString(shortformsMap, FILTERED_RATING_PERCENTAGE_KEY, false)
        val ratingIconUrl = ReadableMapConverter.getString(shortformsMap, RATING_ICON_URL_KEY)
        val genres = ReadableMapConverter.getString(shortformsMap, GENRES_KEY, false)
        val year = ReadableMapConverter.getString(shortformsMap, YEAR_KEY, false)
        // Reads "description", not the "synopsisLong" key that ReadableMapToDetailsConverter uses
        // for a Programme's description.
        val description = ReadableMapConverter.getString(shortformsMap, DESCRIPTION_KEY, false)
        // duration stays a string as received; no seconds value is derived here.
        val duration = ReadableMapConverter.getString(shortformsMap, DURATION_KEY, false)
        // Season and episode counts are kept as strings.
        val seasonsAsString = ReadableMapConverter.getString(shortformsMap, SEASONS_KEY, false)
        val episodesAsString = ReadableMapConverter.getString(shortformsMap, EPISODES_KEY, false)
        val channelLogoStyle = ReadableMapConverter.getString(shortformsMap, CHANNEL_LOGO_STYLE_KEY)
        val showPremiumBadge = ReadableMapConverter.getBoolean(shortformsMap, SHOW_PREMIUM_BADGE_KEY)

        // midsizeUrl is always an empty string, and no key is read for it.
        return Shortform(
            endpoint = endpoint,
            portraitImageUrl = portraitImageUrl,
            landscapeImageUrl = landscapeImageUrl,
            title = title,
            ratingPercentage = ratingPercentage,
            filteredRatingPercentage = filteredRatingPercentage,
            ratingIconUrl = ratingIconUrl,
            genres = genres,
            year = year,
            description = description,
            duration =  duration,
            classification = classification,
            contentId = contentId,
            providerSeriesId = sportProviderId,
            videoType = videoType,
            type = type,
            colorPalette = colorPalette,
            seriesUuid = seriesUuid,
            channelName = showName,
            channelLogoUrlLight = channelLogoUrlLight,
            channelLogoUrlDark = channelLogoUrlDark,
            channelLogoHeightPercentage = channelLogoHeightPercentage,
            hdStreamFormatVod = hdStreamFormat,
            providerVariantId = providerId,
            sectionNavigation = sectionNavigation,
            backgroundUrl = heroImage,
            midsizeUrl = "",
            posterUrl = posterImage,
            seasonsAsString = seasonsAsString,
            episodesAsString = episodesAsString,
            channelLogoStyle = channelLogoStyle,
            showPremiumBadge = showPremiumBadge
        )
    }

    /**
     * Keys of one shortform entry; most equal the Shortform field they fill, except portraitUrl,
     * landscapeUrl, channelImageUrlAlt and channelImageUrl.
     */
    companion object {
        private const val ENDPOINT_KEY = "endpoint"
        private const val TITLE_KEY = "title"
        private const val CONTENT_UUID_KEY = "contentId"
        private const val KEY_PROVIDER_VARIANT_ID = "providerVariantId"
        private const val PROVIDER_SERIES_ID_KEY = "providerSeriesId"
        private const val PORTRAIT_IMAGE_URL = "portraitUrl"
        private const val LANDSCAPE_IMAGE_URL = "landscapeUrl"
        private const val CHANNEL_LOGO_URL_LIGHT_KEY = "channelImageUrlAlt"
        private const val CHANNEL_LOGO_URL_DARK_KEY = "channelImageUrl"
        private const val VIDEO_TYPE_KEY = "videoType"
        private const val KEY_TYPE = "type"
        private const val CLASSIFICATION_KEY = "classification"
        private const val KEY_COLOR_PALETTE = "colorPalette"
        private const val SERIES_UUID_KEY = "seriesUuid"
        private const val SHOW_NAME_KEY = "channelName"
        private const val CHANNEL_LOGO_HEIGHT_PERCENTAGE_KEY = "channelLogoHeightPercentage"
        private const val KEY_DEVICE_AVAILABILITY = "deviceAvailability"
        private const val SECTION_NAVIGATION_KEY = "sectionNavigation"
        private const val HERO_IMAGE_KEY = "backgroundUrl"
        private const val POSTER_IMAGE_KEY = "posterUrl"
        private const val RATING_PERCENTAGE_KEY = "ratingPercentage"
        private const val FILTERED_RATING_PERCENTAGE_KEY = "filteredRatingPercentage"
        private const val RATING_ICON_URL_KEY = "ratingIconUrl"
        private const val GENRES_KEY = "genres"
        private const val YEAR_KEY = "year"
        private const val DESCRIPTION_KEY = "description"
        private const val DURATION_KEY = "duration"
        private const val SEASONS_KEY = "seasonsAsString"
        private const val EPISODES_KEY = "episodesAsString"
        private const val CHANNEL_LOGO_STYLE_KEY = "channelLogoStyle"
        private const val SHOW_PREMIUM_BADGE_KEY = "showPremiumBadge"
    }
}
