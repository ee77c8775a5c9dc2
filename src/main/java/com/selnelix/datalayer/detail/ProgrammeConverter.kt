/*
 * Builds a CollectionItem from a bridge map describing a programme. Most fields are read by key
 * through ReadableMapConverter, and a few are normalised by private helpers that turn missing or
 * non-positive numbers into null or a fallback. Nested parts are delegated to three injected
 * mappers: the "colorPalette" map, the "deviceAvailability" array, and the whole source map for
 * live-event timing.
 */
package com.selnelix.datalayer.detail

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.collection.CollectionItem
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.util.ReadableMapConverter
import com.selnelix.util.getStringList

class ProgrammeConverter(
    private val readableMapToColorPaletteConverter: ListMapper<ReadableMap, ColorPalette2>,
    private val readableMapToHDStreamFormatVodConverter: ListMapper<ReadableArray, VodStreamFormat?>,
    private val readableMapToSingleLiveEventTimeInfoConverter: ListMapper<ReadableMap?, SingleLiveEventTimeInfo>,
) : ListMapper<ReadableMap, CollectionItem>() {

    override fun map(source: ReadableMap): CollectionItem = toProgramme(source)

    fun toProgramme(toBeTransformed: ReadableMap): CollectionItem {
        // The palette map and the availability array are fetched first and passed to their mappers
        // below. The time-info mapper receives the whole source map instead.
        val colorPalleteAsMap = ReadableMapConverter.getMap(toBeTransformed, "colorPalette", false)
        val hdStreamFormatCall = ReadableMapConverter.getArray(toBeTransformed, "deviceAvailability")

        // Arguments are positional, so inserting, removing or reordering one shifts every later
        // value into the wrong field.
        return CollectionItem(
            ReadableMapConverter.getString(toBeTransformed, "title"),
            ReadableMapConverter.getString(toBeTransformed, "episodeTitle"),
            ReadableMapConverter.getString(toBeTransformed, "pdpEpisodeTitle"),
            toBeTransformed.resolveId(),
            ReadableMapConverter.getString(toBeTransformed, "classification"),
            ReadableMapConverter.getString(toBeTransformed, "endpoint"),
            ReadableMapConverter.getString(toBeTransformed, "sectionNavigation"),
            ReadableMapConverter.getString(toBeTransformed, "genres"),
            ReadableMapConverter.getString(toBeTransformed, "ratingPercentage"),
            ReadableMapConverter.getString(toBeTransformed, "filteredRatingPercentage"),
            ReadableMapConverter.getString(toBeTransformed, "type"),
            ReadableMapConverter.getDouble(toBeTransformed, "offerEndTime"),
            ReadableMapConverter.getString(toBeTransformed, "backgroundUrl"),
            ReadableMapConverter.getString(toBeTransformed, "certificate"),
            toBeTransformed.getOfferStartTime(),
            toBeTransformed.getDurationSeconds(),
            ReadableMapConverter.getString(toBeTransformed, "eventStage"),
            ReadableMapConverter.getString(toBeTransformed, "contentId"),
            ReadableMapConverter.getString(toBeTransformed, "providerVariantId"),
            ReadableMapConverter.getString(toBeTransformed, "seriesEndpoint"),
            ReadableMapConverter.getString(toBeTransformed, "channelName"),
            ReadableMapConverter.getString(toBeTransformed, "channelImageUrlAlt"),
            ReadableMapConverter.getString(toBeTransformed, "channelImageUrl"),
            readableMapToColorPaletteConverter.map(colorPalleteAsMap),
            toBeTransformed.getStartOfCredits(),
            ReadableMapConverter.getBoolean(toBeTransformed, "hasSubtitles"),
            readableMapToHDStreamFormatVodConverter.map(hdStreamFormatCall),
            ReadableMapConverter.getString(toBeTransformed, "ratingIconUrl"),
            ReadableMapConverter.getString(toBeTransformed, "playerTitle"),
            ReadableMapConverter.getString(toBeTransformed, "seriesName"),
            toBeTransformed.getSeasonNumber(),
            toBeTransformed.getEpisodeNumber(),
            toBeTransformed.getSynopsis(),
            ReadableMapConverter.getString(toBeTransformed, "seasonsAsString"),
            ReadableMapConverter.getString(toBeTransformed, "seriesUuid"),
            ReadableMapConverter.getString(toBeTransformed, "year"),
            toBeTransformed.getProgressPercentage(),
            ReadableMapConverter.getString(toBeTransformed, "availabilityInfo"),
            readableMapToSingleLiveEventTimeInfoConverter.map(toBeTransformed),
            ReadableMapConverter.getString(toBeTransformed, "startTimeString"),
            ReadableMapConverter.getBoolean(toBeTransformed, "isNow"),
            ReadableMapConverter.getString(toBeTransformed, "channelLogoStyle"),
            ReadableMapConverter.getString(toBeTransformed, "serviceKey"),
            ReadableMapConverter.getString(toBeTransformed, "nowAndNextUrl"),
            ReadableMapConverter.getString(toBeTransformed, "videoType"),
            ReadableMapConverter.getBoolean(toBeTransformed, "showPremiumBadge"),
            toBeTransformed.getStringList("privacyRestrictions"),
        )
    }

    // Falls back to the event id when the uuid is missing or blank.
    private fun ReadableMap.resolveId(): String? {
        // A whitespace-only uuid such as " " also counts as blank and falls back to "eventId".
        val uuid = ReadableMapConverter.getString(this, "uuid")
        return if (uuid.isNullOrBlank()) ReadableMapConverter.getString(this, "eventId") else uuid
    }

    private fun ReadableMap.getProgressPercentage(): Double? {
        val progress = ReadableMapConverter.getDouble(this, "progress")
        // Double.MIN_VALUE is the smallest positive double, so zero or negative progress gives
        // null. A fraction is scaled to a percentage, for example 0.35 becomes 35.0.
        return if (progress > Double.MIN_VALUE) progress * 100 else null
    }

    /**
     * "synopsisLong" is used only when "synopsis" comes back null, so an empty short synopsis is
     * kept.
     */
    private fun ReadableMap.getSynopsis() =
        ReadableMapConverter.getString(this, "synopsis") ?: ReadableMapConverter.getString(this, "synopsisLong")

    private fun ReadableMap.getSeasonNumber(): Int? {
        val seasonNumber = ReadableMapConverter.getInt(this, "seasonNumber")
        // Zero counts as a valid season number; only negative values become null.
        return if (seasonNumber >= 0) seasonNumber else null
    }

    private fun ReadableMap.getEpisodeNumber(): Int? {
        val episodeNumber = ReadableMapConverter.getInt(this, "episodeNumber")
        // Same rule as the season number: zero is kept and negative values become null.
        return if (episodeNumber >= 0) episodeNumber else null
    }

    private fun ReadableMap.getOfferStartTime(): Double? {
        val offerStartTime = ReadableMapConverter.getDouble(this, "offerStartTime")
        // When "offerStartTime" is zero or negative, "displayStartTime" is returned unchanged,
        // even if it is zero too.
        return if (offerStartTime > 0) {
            offerStartTime
        } else {
            ReadableMapConverter.getDouble(this, "displayStartTime")
        }
    }

    private fun ReadableMap.getDurationSeconds(): Double? {
        val duration = ReadableMapConverter.getDouble(this, "durationMinutes", false)
        // Converts minutes to seconds, for example 45 becomes 2700.0. A zero or negative duration
        // becomes null.
        return if (duration > 0) duration * 60 else null
    }

    private fun ReadableMap.getStartOfCredits(): Long? {
        val startOfCredits = ReadableMapConverter.getDouble(this, "startOfCredits")
        // toLong truncates toward zero, for example 1234.9 becomes 1234. A non-positive value
        // becomes null.
        return if (startOfCredits > 0) startOfCredits.toLong() else null
    }
}
