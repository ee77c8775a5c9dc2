/*
 * Flattens one programme entry from a bridge map into TvGuideListingData, reading each field by
 * its bridge key and passing it on as a named argument. Several fields take a different name from
 * their key, such as "posterUrl" to portraitImageUrl, "timeInfoString" to timeLeft and
 * "parentalRatingCode" to certificate, so renaming either side means editing the matching line
 * here. The three colours all come from one "colorPalette" entry, and "backgroundUrl" feeds two
 * fields. The tvGuideChannelData back-reference is not set here; TvGuideChannelMapper assigns it.
 */
package com.selnelix.datalayer.tvguide

import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.converter.ColorPaletteConverter
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.tvguide.model.TvGuideListingData
import com.selnelix.util.ReadableMapConverter

class TvGuideListingMapper : ListMapper<ReadableMap, TvGuideListingData>() {

    override fun map(source: ReadableMap) = mapTvGuideListing(source)

    fun mapTvGuideListing(toBeTransformed: ReadableMap): TvGuideListingData {
        val title = ReadableMapConverter.getString(toBeTransformed, "title")
        val isNow = ReadableMapConverter.getBoolean(toBeTransformed, "isNow")
        val classification = ReadableMapConverter.getString(toBeTransformed, "classification")
        val portraitImageUrl = ReadableMapConverter.getString(toBeTransformed, "posterUrl")
        val timeLeft = ReadableMapConverter.getString(toBeTransformed, "timeInfoString")
        val summary = ReadableMapConverter.getString(toBeTransformed, "description")
        val type = ReadableMapConverter.getString(toBeTransformed, "type")
        val landscapeImageUrl = ReadableMapConverter.getString(toBeTransformed, "backgroundUrl")
        // The alternate channel image becomes the light logo and the main channel image becomes
        // the dark logo; TvGuideChannelMapper reads the same two keys for the channel itself.
        val channelLogoUrlLight = ReadableMapConverter.getString(toBeTransformed, "channelImageUrlAlt")
        val channelLogoUrlDark = ReadableMapConverter.getString(toBeTransformed, "channelImageUrl")
        val identifier = ReadableMapConverter.getString(toBeTransformed, "programmeUuid")
        val synopsisAvailability = ReadableMapConverter.getString(toBeTransformed, "synopsisAvailability")
        // Start time and duration are read as doubles in seconds and passed through unconverted.
        val startTimeInSeconds = ReadableMapConverter.getDouble(toBeTransformed, "startTimeInSeconds")
        val durationInSeconds = ReadableMapConverter.getDouble(toBeTransformed, "durationInSeconds")
        val serviceKey = ReadableMapConverter.getString(toBeTransformed, "serviceKey")
        val hasSubtitles = ReadableMapConverter.getBoolean(toBeTransformed, "hasSubtitles")
        val certificate = ReadableMapConverter.getString(toBeTransformed, "parentalRatingCode")
        val sportsAddToCalendarUrl = ReadableMapConverter.getString(toBeTransformed, "sportsAddToCalendarUrl")
        // Progress is scaled by 100 and truncated toward zero by toInt, so 0.456 becomes 45 and
        // 0.999 becomes 99.
        val progress = (100 * ReadableMapConverter.getDouble(toBeTransformed, "progress")).toInt()
        val startTimeString = ReadableMapConverter.getString(toBeTransformed, "startTimeString")
        val endTimeString = ReadableMapConverter.getString(toBeTransformed, "endTimeString")
        // The palette is converted three times from the same "colorPalette" entry, once per
        // colour; tertiaryColor is the one used for dark backgrounds.
        val primaryC = ColorPaletteConverter.fromMap(toBeTransformed, "colorPalette").primaryColor
        val secondaryC = ColorPaletteConverter.fromMap(toBeTransformed, "colorPalette").secondaryColor
        val primaryForDarkC = ColorPaletteConverter.fromMap(toBeTransformed, "colorPalette").tertiaryColor
        // This reads the same key as landscapeImageUrl above, so both fields hold the same string.
        val backgroundUrl = ReadableMapConverter.getString(toBeTransformed, "backgroundUrl")
        val seasonNumber = ReadableMapConverter.getInt(toBeTransformed, "seasonNumber")
        val episodeNumber = ReadableMapConverter.getInt(toBeTransformed, "episodeNumber")
        val seriesUuid = ReadableMapConverter.getString(toBeTransformed, "seriesUuid")
        val providerVariantId = ReadableMapConverter.getString(toBeTransformed, "providerVariantId")
        val programmeId = ReadableMapConverter.getString(toBeTransformed, "programmeId")
        val dateTime = ReadableMapConverter.getString(toBeTransformed, "dateTime")
        // The "date" key feeds startTimeEndTime, while "dateTime" feeds dateTime.
        val startTimeEndTime = ReadableMapConverter.getString(toBeTransformed, "date")
        return TvGuideListingData(
            title = title,
            isNow = isNow,
            classification = classification,
            portraitImageUrl = portraitImageUrl,
            timeLeft = timeLeft,
            summary = summary,
            type = type,
            landscapeImageUrl = landscapeImageUrl,
            channelLogoUrlLight = channelLogoUrlLight,
            channelLogoUrlDark = channelLogoUrlDark,
            identifier = identifier,
            synopsisAvailability = synopsisAvailability,
            startTimeSeconds = startTimeInSeconds,
            durationSeconds = durationInSeconds,
            serviceKey = serviceKey,
            hasSubtitles = hasSubtitles,
            certificate = certificate,
            sportsAddToCalendarUrl = sportsAddToCalendarUrl,
            progress = progress,
            startTimeString = startTimeString,
            endTimeString = endTimeString,
            primaryColor = primaryC,
            secondaryColor = secondaryC,
            primaryForDarkBackgroundColor = primaryForDarkC,
            backgroundUrl = backgroundUrl,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            seriesUuid = seriesUuid,
            providerVariantId = providerVariantId,
            programmeId = programmeId,
            dateTime = dateTime,
            startTimeEndTime = startTimeEndTime
        )
    }
}
