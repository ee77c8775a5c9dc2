/*
 * Turns a React Native ReadableMap describing one catalogue item into a MyTvItem2. map first
 * unwraps an optional "result" wrapper. It reads most fields from that inner map through the
 * ReadableMapAttributes helpers, using the key constants in the companion object, and reads a few
 * event and availability fields from the outer map. Colour palette, HD stream format and
 * live-event timing go to the three injected converters. When no palette key exists, a fixed black
 * palette is used.
 */
package com.selnelix.datalayer.readablemap

import com.facebook.react.bridge.ReadableMap
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.datalayer.converters.ReadableMapConverter
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.domain.model.MyTvItem2
import com.selnelix.pdp.convert.firstItem
import com.selnelix.util.ReadableMapConverter as ReadableMapAttributes

/**
 * Open, with every collaborator passed in. The live-event converter is typed to yield a nullable
 * result, so sleTimeInfo may be null. That converter receives the whole outer map, not the
 * unwrapped item.
 */
open class ReadableMapToTvItemConverter(
    private val readableMapToColorPaletteConverter: ColorPaletteConverter,
    private val readableMapToHDStreamFormatVodConverter: HdStreamFormatVodConverter,
    private val readableMapToSingleLiveEventTimeInfoConverter: ListMapper<ReadableMap, out SingleLiveEventTimeInfo?>
) : ReadableMapConverter<MyTvItem2?>() {

    /**
     * Always returns a non-null MyTvItem2, even though the base converter is parameterised with
     * MyTvItem2?.
     */
    override fun map(toBeTransformed: ReadableMap): MyTvItem2 {
        // The item may be wrapped in a "result" map; fall back to the map itself otherwise
        val mappedItem = if (toBeTransformed.hasKey("result")) toBeTransformed.getMap("result") ?: toBeTransformed else toBeTransformed
        // availabilityInfo, seasonAsString, sleTimeInfo and eventStage read the outer map, while
        // every other field reads mappedItem. With a "result" wrapper, these fields therefore come
        // from different levels; daysLeft and availabilityInfo share one key but read it at those
        // two levels. progress turns a fraction into a whole percent and truncates it, e.g. 0.756
        // becomes 75.6 and then 75. episodeNumber and seasonNumber fall back to 0. genre keeps
        // only what firstItem takes from the genres string. hdStreamFormatVod is built from the
        // deviceAvailability array.
        return MyTvItem2(
            identifier = ReadableMapAttributes.getString(mappedItem, IDENTIFIER, true),
            title = ReadableMapAttributes.getString(mappedItem, TITLE_KEY),
            episodeName = ReadableMapAttributes.getString(mappedItem, EPISODE_NAME),
            playerTitleForEpisode = ReadableMapAttributes.getString(mappedItem, PLAYER_TITLE_FOR_EPISODE),
            colorPalette = parseColorPalette(mappedItem),
            isAvailable = ReadableMapAttributes.getBoolean(mappedItem, IS_AVAILABLE),
            endpoint = ReadableMapAttributes.getString(mappedItem, ENDPOINT, true),
            pdpEndPoint = ReadableMapAttributes.getString(mappedItem, PDP_ENDPOINT),
            landscapeImage = ReadableMapAttributes.getString(mappedItem, LANDSCAPE_IMAGE),
            channelLogoUrlLight = ReadableMapAttributes.getString(mappedItem, CHANNEL_LOGO_URL),
            channelLogoUrlDark = ReadableMapAttributes.getString(mappedItem, CHANNEL_LOGO_URL_DARK),
            channelName = ReadableMapAttributes.getString(mappedItem, CHANNEL_NAME),
            channelLogoHeightPercentage = ReadableMapAttributes.getDouble(mappedItem, CHANNEL_LOGO_HEIGHT_PERCENTAGE),
            classification = ReadableMapAttributes.getString(mappedItem, CLASSIFICATION),
            sectionNavigation = ReadableMapAttributes.getString(mappedItem, SECTION_NAVIGATION),
            catalogItemType = ReadableMapAttributes.getString(mappedItem, CATALOG_ITEM_TYPE, true),
            season = ReadableMapAttributes.getString(mappedItem, SEASON),
            episode = ReadableMapAttributes.getString(mappedItem, EPISODE),
            ratingPercentage = ReadableMapAttributes.getString(mappedItem, RATING_PERCENTAGE),
            filteredRatingPercentage = ReadableMapAttributes.getString(mappedItem, FILTERED_RATING_PERCENTAGE),
            ratingIconUrl = ReadableMapAttributes.getString(mappedItem, RATING_ICON_URL),
            episodeNumber = ReadableMapAttributes.getInt(mappedItem, EPISODE_NUMBER, 0),
            seasonNumber = ReadableMapAttributes.getInt(mappedItem, SEASON_NUMBER, 0),
            daysLeft = ReadableMapAttributes.getString(mappedItem, AVAILABILITY_INFO),
            programId = ReadableMapAttributes.getString(mappedItem, CONTENT_ID),
            timeProgressed = ReadableMapAttributes.getString(mappedItem, TIME_PROGRESSED),
            progress = (ReadableMapAttributes.getDouble(mappedItem, PROGRESS) * 100).toInt(),
            streamPosition = ReadableMapAttributes.getInt(mappedItem, STREAM_POSITION),
            startOfCredits = ReadableMapAttributes.getDouble(mappedItem, START_OF_CREDITS),
            subtitlesAvailable = ReadableMapAttributes.getBoolean(mappedItem, HAS_SUBTITLES),
            providerVariantId = ReadableMapAttributes.getString(mappedItem, PROVIDER_VARIANT_ID),
            certificate = ReadableMapAttributes.getString(mappedItem, CERTIFICATE),
            genre = ReadableMapAttributes.getString(mappedItem, GENRES).firstItem(),
            year = ReadableMapAttributes.getString(mappedItem, YEAR),
            synopsisBrief = ReadableMapAttributes.getString(mappedItem, SYNOPSIS_BRIEF),
            synopsisLong = ReadableMapAttributes.getString(mappedItem, SYNOPSIS_LONG),
            hdStreamFormatVod = readableMapToHDStreamFormatVodConverter.toHdStreamFormat(ReadableMapAttributes.getArray(mappedItem, DEVICE_AVAILABILITY)),
            uuid = ReadableMapAttributes.getString(mappedItem, UUID),
            channelLogoStyle = ReadableMapAttributes.getString(mappedItem, CHANNEL_LOGO_STYLE),
            episodeTitle = ReadableMapAttributes.getString(mappedItem, EPISODE_TITLE_KEY),
            pdpEpisodeTitle = ReadableMapAttributes.getString(mappedItem, PDP_EPISODE_TITLE),
            availabilityInfo = ReadableMapAttributes.getString(toBeTransformed, AVAILABILITY_INFO),
            seasonAsString = ReadableMapAttributes.getString(toBeTransformed, SEASONS_AS_STRING),
            seriesUuid = ReadableMapAttributes.getString(mappedItem, SERIES_UUID),
            sleTimeInfo = readableMapToSingleLiveEventTimeInfoConverter.map(toBeTransformed),
            eventStage = ReadableMapAttributes.getString(toBeTransformed, EVENT_STAGE),
            showPremiumBadge = ReadableMapAttributes.getBoolean(mappedItem, SHOW_PREMIUM_BADGE)
        )
    }

    /**
     * Checks for the key first, so getMap is called only when a palette is present. How a palette
     * that is present but malformed gets handled is left to the injected converter.
     */
    private fun parseColorPalette(toBeTransformed: ReadableMap): ColorPalette2 =
        if (toBeTransformed.hasKey(COLOR_PALETTE)) {
            // The key is known to be present here, so the map goes straight to the converter.
            val map: ReadableMap = ReadableMapAttributes.getMap(toBeTransformed, COLOR_PALETTE, false)
            readableMapToColorPaletteConverter.toColorPalette(map)
        } else {
            // Opaque black for every colour when no palette is given
            ColorPalette2(-0x1000000, -0x1000000, -0x1000000, -0x1000000)
        }

    /**
     * Keys used to read the ReadableMap. Several differ in name from the field they fill, as noted
     * below.
     */
    companion object {
        private const val IDENTIFIER = "identifier"
        private const val TITLE_KEY = "title"
        private const val COLOR_PALETTE = "colorPalette"
        private const val IS_AVAILABLE = "isAvailable"
        private const val ENDPOINT = "endpoint"
        /**
         * Fills pdpEndPoint.
         */
        private const val PDP_ENDPOINT = "seriesEndpoint"
        private const val LANDSCAPE_IMAGE = "landscapeUrl"
        /**
         * "channelImageUrlAlt" fills channelLogoUrlLight, while the plain "channelImageUrl" below
         * fills channelLogoUrlDark.
         */
        private const val CHANNEL_LOGO_URL = "channelImageUrlAlt"
        private const val CHANNEL_LOGO_URL_DARK = "channelImageUrl"
        private const val CHANNEL_NAME = "channelName"
        private const val CHANNEL_LOGO_HEIGHT_PERCENTAGE = "channelLogoHeightPercentage"
        private const val CLASSIFICATION = "classification"
        private const val SECTION_NAVIGATION = "sectionNavigation"
        /**
         * Fills catalogItemType.
         */
        private const val CATALOG_ITEM_TYPE = "type"
        private const val SEASON = "season"
        private const val EPISODE = "episode"
        private const val RATING_PERCENTAGE = "ratingPercentage"
        private const val FILTERED_RATING_PERCENTAGE = "filteredRatingPercentage"
        private const val RATING_ICON_URL = "ratingIconUrl"
        private const val EPISODE_NUMBER = "episodeNumber"
        private const val SEASON_NUMBER = "seasonNumber"
        /**
         * Read from the inner map into daysLeft and from the outer map into availabilityInfo.
         */
        private const val AVAILABILITY_INFO = "availabilityInfo"
        /**
         * Fills programId.
         */
        private const val CONTENT_ID = "contentId"
        /**
         * Fills timeProgressed.
         */
        private const val TIME_PROGRESSED = "timeProgressedString"
        private const val PROGRESS = "progress"
        private const val START_OF_CREDITS = "startOfCredits"
        /**
         * Fills subtitlesAvailable.
         */
        private const val HAS_SUBTITLES = "hasSubtitles"
        private const val PROVIDER_VARIANT_ID = "providerVariantId"
        private const val CERTIFICATE = "certificate"
        private const val GENRES = "genres"
        private const val YEAR = "year"
        private const val SYNOPSIS_BRIEF = "synopsisBrief"
        private const val SYNOPSIS_LONG = "synopsisLong"
        private const val STREAM_POSITION = "streamPosition"
        /**
         * The array read under this key is handed to the HD stream format converter.
         */
        private const val DEVICE_AVAILABILITY = "deviceAvailability"
        private const val UUID = "uuid"
        private const val CHANNEL_LOGO_STYLE = "channelLogoStyle"
        private const val EPISODE_NAME = "episodeName"
        /**
         * Fills playerTitleForEpisode.
         */
        private const val PLAYER_TITLE_FOR_EPISODE = "playerTitle"
        private const val EPISODE_TITLE_KEY = "episodeTitle"
        private const val PDP_EPISODE_TITLE = "pdpEpisodeTitle"
        private const val SEASONS_AS_STRING = "seasonsAsString"
        private const val SERIES_UUID = "seriesUuid"
        private const val EVENT_STAGE = "eventStage"
        private const val SHOW_PREMIUM_BADGE = "showPremiumBadge"
    }
}
