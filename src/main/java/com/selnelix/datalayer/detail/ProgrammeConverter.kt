package com.selnelix.datalayer.detail

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.collection.CollectionItem
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.util.ReadableMapUtil
import com.selnelix.util.getStringList

/**
 * Maps a programme ReadableMap to a CollectionItem. The colour palette, device availability and
 * live event time info are handed to the injected mappers.
 */
class ProgrammeConverter(
    private val readableMapToColorPaletteConverter: ListMapper<ReadableMap, ColorPalette2>,
    private val readableMapToHDStreamFormatVodConverter: ListMapper<ReadableArray, VodStreamFormat?>,
    private val readableMapToSingleLiveEventTimeInfoConverter: ListMapper<ReadableMap?, SingleLiveEventTimeInfo>,
) : ListMapper<ReadableMap, CollectionItem>() {

    override fun map(source: ReadableMap): CollectionItem = toProgramme(source)

    fun toProgramme(toBeTransformed: ReadableMap): CollectionItem {
        val colorPalleteAsMap = ReadableMapUtil.getMapAttribute(toBeTransformed, "colorPalette", false)
        val hdStreamFormatCall = ReadableMapUtil.getArrayAttribute(toBeTransformed, "deviceAvailability")

        // Arguments are positional, so their order must match the CollectionItem constructor.
        // Swapping two fields of the same type would still compile but fill the wrong fields.
        return CollectionItem(
            ReadableMapUtil.getStringAttribute(toBeTransformed, "title"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "episodeTitle"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "pdpEpisodeTitle"),
            toBeTransformed.resolveId(),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "classification"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "endpoint"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "sectionNavigation"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "genres"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "ratingPercentage"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "filteredRatingPercentage"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "type"),
            ReadableMapUtil.getDoubleAttribute(toBeTransformed, "offerEndTime"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "backgroundUrl"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "certificate"),
            toBeTransformed.getOfferStartTime(),
            toBeTransformed.getDurationSeconds(),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "eventStage"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "contentId"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "providerVariantId"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "seriesEndpoint"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "channelName"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "channelImageUrlAlt"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "channelImageUrl"),
            readableMapToColorPaletteConverter.map(colorPalleteAsMap),
            toBeTransformed.getStartOfCredits(),
            ReadableMapUtil.getBooleanAttribute(toBeTransformed, "hasSubtitles"),
            readableMapToHDStreamFormatVodConverter.map(hdStreamFormatCall),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "ratingIconUrl"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "playerTitle"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "seriesName"),
            toBeTransformed.getSeasonNumber(),
            toBeTransformed.getEpisodeNumber(),
            toBeTransformed.getSynopsis(),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "seasonsAsString"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "seriesUuid"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "year"),
            toBeTransformed.getProgressPercentage(),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "availabilityInfo"),
            readableMapToSingleLiveEventTimeInfoConverter.map(toBeTransformed),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "startTimeString"),
            ReadableMapUtil.getBooleanAttribute(toBeTransformed, "isNow"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "channelLogoStyle"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "serviceKey"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "nowAndNextUrl"),
            ReadableMapUtil.getStringAttribute(toBeTransformed, "videoType"),
            ReadableMapUtil.getBooleanAttribute(toBeTransformed, "showPremiumBadge"),
            toBeTransformed.getStringList("privacyRestrictions"),
        )
    }

    // Falls back to the event id when the uuid is missing or blank.
    private fun ReadableMap.resolveId(): String? {
        val uuid = ReadableMapUtil.getStringAttribute(this, "uuid")
        // Whitespace-only uuids count as blank too. The eventId is returned as read, so it may
        // itself be null.
        return if (uuid.isNullOrBlank()) ReadableMapUtil.getStringAttribute(this, "eventId") else uuid
    }

    private fun ReadableMap.getProgressPercentage(): Double? {
        val progress = ReadableMapUtil.getDoubleAttribute(this, "progress")
        // Double.MIN_VALUE is the smallest positive double, so zero and negative progress give
        // null. A fraction becomes a percentage: 0.25 gives 25.0.
        return if (progress > Double.MIN_VALUE) progress * 100 else null
    }

    /**
     * The fallback applies only when synopsis is null. An empty synopsis is kept as it is.
     */
    private fun ReadableMap.getSynopsis() =
        ReadableMapUtil.getStringAttribute(this, "synopsis") ?: ReadableMapUtil.getStringAttribute(this, "synopsisLong")

    private fun ReadableMap.getSeasonNumber(): Int? {
        val seasonNumber = ReadableMapUtil.getIntAttribute(this, "seasonNumber")
        // Zero is a valid season; only negative values become null.
        return if (seasonNumber >= 0) seasonNumber else null
    }

    private fun ReadableMap.getEpisodeNumber(): Int? {
        val episodeNumber = ReadableMapUtil.getIntAttribute(this, "episodeNumber")
        // Zero is a valid episode; only negative values become null.
        return if (episodeNumber >= 0) episodeNumber else null
    }

    private fun ReadableMap.getOfferStartTime(): Double? {
        val offerStartTime = ReadableMapUtil.getDoubleAttribute(this, "offerStartTime")
        // If offerStartTime is not positive, displayStartTime is returned without any check, so it
        // may be zero or negative.
        return if (offerStartTime > 0) {
            offerStartTime
        } else {
            ReadableMapUtil.getDoubleAttribute(this, "displayStartTime")
        }
    }

    private fun ReadableMap.getDurationSeconds(): Double? {
        val duration = ReadableMapUtil.getDoubleAttribute(this, "durationMinutes", false)
        // Converts minutes to seconds, for example 45 gives 2700.0. Zero or negative durations
        // give null.
        return if (duration > 0) duration * 60 else null
    }

    private fun ReadableMap.getStartOfCredits(): Long? {
        val startOfCredits = ReadableMapUtil.getDoubleAttribute(this, "startOfCredits")
        // toLong truncates the fraction, for example 12.9 gives 12. A value that is not positive
        // gives null.
        return if (startOfCredits > 0) startOfCredits.toLong() else null
    }
}
