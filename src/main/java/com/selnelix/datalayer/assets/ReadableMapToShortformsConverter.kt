package com.selnelix.datalayer.assets

import com.facebook.react.bridge.ReadableMap
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.domain.model2.Shortform
import com.selnelix.domain.convert.ListMapper
import com.selnelix.util.ReadableMapUtil

/**
 * Maps one shortform entry to a Shortform. ReadableMapToDetailsConverter passes it either every
 * entry of a shortforms array or a single shortforms map.
 */
class ReadableMapToShortformsConverter(
    private val readableMapToColorPaletteConverter: ColorPaletteConverter,
    private val readableMapToHDStreamFormatVodConverter: HdStreamFormatVodConverter
) : ListMapper<ReadableMap, Shortform>() {

    override fun convert(o: ReadableMap): Shortform {
        return toShortform(o)
    }

    fun toShortform(shortformsMap: ReadableMap): Shortform {
        // endpoint is the only string here read with true as the third argument, as in the
        // recommendation converter.
        val endpoint = ReadableMapUtil.getStringAttribute(shortformsMap, ENDPOINT_KEY, true)
        val title = ReadableMapUtil.getStringAttribute(shortformsMap, TITLE_KEY)
        val contentId = ReadableMapUtil.getStringAttribute(shortformsMap, CONTENT_UUID_KEY, false)
        val providerId = ReadableMapUtil.getStringAttribute(shortformsMap, KEY_PROVIDER_VARIANT_ID, false)
        // sportProviderId is read as a string from providerSeriesId.
        val sportProviderId = ReadableMapUtil.getStringAttribute(shortformsMap, PROVIDER_SERIES_ID_KEY)
        val portraitImageUrl = ReadableMapUtil.getStringAttribute(shortformsMap, PORTRAIT_IMAGE_URL)
        val landscapeImageUrl = ReadableMapUtil.getStringAttribute(shortformsMap, LANDSCAPE_IMAGE_URL)
        val channelLogoUrlLight = ReadableMapUtil.getStringAttribute(shortformsMap, CHANNEL_LOGO_URL_LIGHT_KEY)
        val channelLogoUrlDark = ReadableMapUtil.getStringAttribute(shortformsMap, CHANNEL_LOGO_URL_DARK_KEY)
        // videoType and type are separate payload keys and stay separate fields.
        val videoType = ReadableMapUtil.getStringAttribute(shortformsMap, VIDEO_TYPE_KEY)
        val type = ReadableMapUtil.getStringAttribute(shortformsMap, KEY_TYPE)
        // Read from the classification key and passed on as certificate.
        val classification = ReadableMapUtil.getStringAttribute(shortformsMap, CLASSIFICATION_KEY)
        // DefaultConverterFactory gives this converter its own ColorPaletteConverter instance, not
        // the one shared by the other converters.
        val colorPalette = readableMapToColorPaletteConverter.toColorPalette(ReadableMapUtil.getMapAttribute(shortformsMap, KEY_COLOR_PALETTE, false))
        val seriesUuid = ReadableMapUtil.getStringAttribute(shortformsMap, SERIES_UUID_KEY, false)
        // The channelName key becomes channelName by way of showName, and seriesUuid becomes
        // seriesLinkId.
        val showName = ReadableMapUtil.getStringAttribute(shortformsMap, SHOW_NAME_KEY, false)
        val channelLogoHeightPercentage = ReadableMapUtil.getDoubleAttribute(shortformsMap, CHANNEL_LOGO_HEIGHT_PERCENTAGE_KEY)
        val hdStreamFormat = readableMapToHDStreamFormatVodConverter.toHdStreamFormat(ReadableMapUtil.getArrayAttribute(shortformsMap, KEY_DEVICE_AVAILABILITY))
        val sectionNavigation = ReadableMapUtil.getStringAttribute(shortformsMap, SECTION_NAVIGATION_KEY, false)
        // heroImage comes from backgroundUrl and posterImage from posterUrl.
        val heroImage = ReadableMapUtil.getStringAttribute(shortformsMap, HERO_IMAGE_KEY, false)
        val posterImage = ReadableMapUtil.getStringAttribute(shortformsMap, POSTER_IMAGE_KEY, false)

        val ratingPercentage = ReadableMapUtil.getStringAttribute(shortformsMap, RATING_PERCENTAGE_KEY, false)
        val filteredRatingPercentage = ReadableMapUtil.getStringAttribute(shortformsMap, FILTERED_RATING_PERCENTAGE_KEY, false)
        val ratingIconUrl = ReadableMapUtil.getStringAttribute(shortformsMap, RATING_ICON_URL_KEY)
        val genres = ReadableMapUtil.getStringAttribute(shortformsMap, GENRES_KEY, false)
        val year = ReadableMapUtil.getStringAttribute(shortformsMap, YEAR_KEY, false)
        // Reads the "description" key, whereas the details converter reads synopsisLong for
        // Programme.description.
        val description = ReadableMapUtil.getStringAttribute(shortformsMap, DESCRIPTION_KEY, false)
        // duration stays the payload string, and no seconds value is derived from it.
        val duration = ReadableMapUtil.getStringAttribute(shortformsMap, DURATION_KEY, false)
        val seasonsAsString = ReadableMapUtil.getStringAttribute(shortformsMap, SEASONS_KEY, false)
        val episodesAsString = ReadableMapUtil.getStringAttribute(shortformsMap, EPISODES_KEY, false)
        val channelLogoStyle = ReadableMapUtil.getStringAttribute(shortformsMap, CHANNEL_LOGO_STYLE_KEY)
        val showPremiumBadge = ReadableMapUtil.getBooleanAttribute(shortformsMap, SHOW_PREMIUM_BADGE_KEY)

        // logoImage is always an empty string, and no key is read for it.
        return Shortform(
            endpoint = endpoint,
            portraitImageUrl = portraitImageUrl,
            landscapeImageUrl = landscapeImageUrl,
            title = title,
            ratingPercentage = ratingPercentage,
            filteredRatingPercentage = filteredRatingPercentage,
            ratingIconUrl = ratingIconUrl,
            genre = genres,
            year = year,
            description = description,
            duration =  duration,
            certificate = classification,
            contentId = contentId,
            sportProviderId = sportProviderId,
            videoType = videoType,
            type = type,
            colorPalette = colorPalette,
            seriesLinkId = seriesUuid,
            channelName = showName,
            channelLogoUrlLight = channelLogoUrlDark,
            channelLogoUrlDark = channelLogoUrlLight,
            channelLogoHeightPercentage = channelLogoHeightPercentage,
            streamingFormat = hdStreamFormat,
            providerId = providerId,
            sectionNavigation = sectionNavigation,
            heroImage = heroImage,
            logoImage = "",
            posterImage = posterImage,
            seasonsAsString = seasonsAsString,
            episodesAsString = episodesAsString,
            channelLogoStyle = channelLogoStyle,
            showPremiumBadge = showPremiumBadge
        )
    }

    /**
     * Key strings shared with ReadableMapToRecommendationConverter should change together when a
     * payload field is renamed.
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
