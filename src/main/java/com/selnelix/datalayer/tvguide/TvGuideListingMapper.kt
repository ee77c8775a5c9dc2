package com.selnelix.datalayer.tvguide

import com.facebook.react.bridge.ReadableMap
import com.selnelix.data.converter.ColorPaletteParser
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.tvguide.model.TvGuideListingData
import com.selnelix.util.ReadableMapUtils

class TvGuideListingMapper : ListMapper<ReadableMap, TvGuideListingData>() {

    override fun map(source: ReadableMap) = mapTvGuideListing(source)

    fun mapTvGuideListing(toBeTransformed: ReadableMap): TvGuideListingData {
        val title = ReadableMapUtils.getString(toBeTransformed, "title")
        val isNow = ReadableMapUtils.getBoolean(toBeTransformed, "isNow")
        val classification = ReadableMapUtils.getString(toBeTransformed, "classification")
        val portraitImageUrl = ReadableMapUtils.getString(toBeTransformed, "posterUrl")
        val timeLeft = ReadableMapUtils.getString(toBeTransformed, "timeInfoString")
        val summary = ReadableMapUtils.getString(toBeTransformed, "description")
        val type = ReadableMapUtils.getString(toBeTransformed, "type")
        val landscapeImageUrl = ReadableMapUtils.getString(toBeTransformed, "backgroundUrl")
        // The alternate channel image feeds the light logo, and the plain image feeds the dark
        // logo.
        val channelLogoUrlLight = ReadableMapUtils.getString(toBeTransformed, "channelImageUrlAlt")
        val channelLogoUrlDark = ReadableMapUtils.getString(toBeTransformed, "channelImageUrl")
        // "programmeUuid" becomes _id, while "programmeId" is kept as a separate field.
        val identifier = ReadableMapUtils.getString(toBeTransformed, "programmeUuid")
        val synopsisAvailability = ReadableMapUtils.getString(toBeTransformed, "synopsisAvailability")
        val startTimeInSeconds = ReadableMapUtils.getDouble(toBeTransformed, "startTimeInSeconds")
        val durationInSeconds = ReadableMapUtils.getDouble(toBeTransformed, "durationInSeconds")
        val serviceKey = ReadableMapUtils.getString(toBeTransformed, "serviceKey")
        val hasSubtitles = ReadableMapUtils.getBoolean(toBeTransformed, "hasSubtitles")
        val certificate = ReadableMapUtils.getString(toBeTransformed, "parentalRatingCode")
        val sportsAddToCalendarUrl = ReadableMapUtils.getString(toBeTransformed, "sportsAddToCalendarUrl")
        // "progress" arrives as a fraction and is scaled to a whole percentage, truncated: 0.456
        // becomes 45.
        val progress = (100 * ReadableMapUtils.getDouble(toBeTransformed, "progress")).toInt()
        val startTimeString = ReadableMapUtils.getString(toBeTransformed, "startTimeString")
        val endTimeString = ReadableMapUtils.getString(toBeTransformed, "endTimeString")
        // The palette is parsed again for each of the three colours, so the three lines read the
        // same "colorPalette" entry.
        val primaryC = ColorPaletteParser.parse(toBeTransformed, "colorPalette").primaryColor
        val secondaryC = ColorPaletteParser.parse(toBeTransformed, "colorPalette").secondaryColor
        val primaryForDarkC = ColorPaletteParser.parse(toBeTransformed, "colorPalette").primaryForDarkBackgroundColor
        // "backgroundUrl" is read a second time here; the same value also fills landscapeImageUrl.
        val backgroundUrl = ReadableMapUtils.getString(toBeTransformed, "backgroundUrl")
        val seasonNumber = ReadableMapUtils.getInt(toBeTransformed, "seasonNumber")
        val episodeNumber = ReadableMapUtils.getInt(toBeTransformed, "episodeNumber")
        val seriesUuid = ReadableMapUtils.getString(toBeTransformed, "seriesUuid")
        val providerVariantId = ReadableMapUtils.getString(toBeTransformed, "providerVariantId")
        val programmeId = ReadableMapUtils.getString(toBeTransformed, "programmeId")
        val dateTime = ReadableMapUtils.getString(toBeTransformed, "dateTime")
        // The "date" key is stored as the listing's date field.
        val startTimeEndTime = ReadableMapUtils.getString(toBeTransformed, "date")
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
            _id = identifier,
            synopsisAvailability = synopsisAvailability,
            startTimeInSeconds = startTimeInSeconds,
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
            seriesId = seriesUuid,
            providerVariantId = providerVariantId,
            programmeId = programmeId,
            dateTime = dateTime,
            date = startTimeEndTime
        )
    }
}
