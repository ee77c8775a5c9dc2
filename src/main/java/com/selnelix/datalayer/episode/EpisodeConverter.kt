package com.selnelix.datalayer.episode

import com.selnelix.corecomponents.data.model.Episode
import com.selnelix.data.converter.ColorPalette2
import com.selnelix.data.converter.StreamFormatConverter
import com.selnelix.data.model.binge.EpisodeNodeRawData
import com.selnelix.domain.convert.ListMapper
import com.selnelix.util.ReadableMapConverter
import com.selnelix.util.getStringList

open class EpisodeConverter : ListMapper() {

    override fun transform(o1: Any): Any {
        return convert(o1 as EpisodeNodeRawData)
    }

    /**
     * Builds an Episode from the raw episode node. Absent numeric fields fall back to defaults
     * rather than failing.
     */
    fun convert(toBeTransformed: EpisodeNodeRawData): Episode {

        val episodeNode = toBeTransformed.episodeNode
        val isSubtitlesEnabled = toBeTransformed.isSubtitlesEnabled
        val isNextAvailableEpisode = toBeTransformed.isNextAvailableEpisode
        // seasonIndex and isNextAvailableEpisode come from the wrapper, not from the node, so the
        // caller decides them.
        val seasonIndex = toBeTransformed.seasonIndex

        // episodeNumber and seasonNumber default to 0 when absent. hasSubtitles is true only if
        // the node says so and subtitles are enabled for the user. progress arrives as a fraction
        // and is scaled to a whole percentage by truncation, so 0.456 becomes 45 and 0.999 becomes
        // 99. streamFormat and colorPalette are read from the whole node, not from a single key.
        return Episode.builder()
            .downloadable(ReadableMapConverter.getBoolean3(episodeNode, "downloadable"))
                .endpoint(ReadableMapConverter.getString3(episodeNode, "endpoint"))
                .episodeNumber(ReadableMapConverter.getInt4(episodeNode, "episodeNumber", 0))
                .seasonNumber(ReadableMapConverter.getInt4(episodeNode, "seasonNumber", 0))
                .seasonIndex(seasonIndex)
                .identifier(ReadableMapConverter.getString2(episodeNode, "identifier", false))
                .title(ReadableMapConverter.getString3(episodeNode, "title"))
                .providerVariantId(ReadableMapConverter.getString2(episodeNode, "providerVariantId", false))
                .playerTitle(ReadableMapConverter.getString3(episodeNode, "playerTitle"))
                .providerVariantId(ReadableMapConverter.getString2(episodeNode, "providerVariantId", false))
                .seriesName(ReadableMapConverter.getString3(episodeNode, "seriesName"))
                .seriesEndpoint(ReadableMapConverter.getString3(episodeNode, "seriesEndpoint"))
                .channelName(ReadableMapConverter.getString3(episodeNode, "channelName"))
                .contentId(ReadableMapConverter.getString3(episodeNode, "contentId"))
                .colorPalette(ColorPalette2.toColorPalette(episodeNode, "colorPalette"))
                .classification(ReadableMapConverter.getString3(episodeNode, "classification"))
                .landscapeUrl(ReadableMapConverter.getString3(episodeNode, "landscapeUrl"))
                .duration(ReadableMapConverter.getString3(episodeNode, "duration"))
                .durationSeconds(ReadableMapConverter.getInt3(episodeNode, "durationSeconds"))
                .availabilityInfo(ReadableMapConverter.getString3(episodeNode, "availabilityInfo"))
                .trackingAvailabilityInfo(ReadableMapConverter.getString3(episodeNode, "trackingAvailabilityInfo"))
                .synopsisLong(ReadableMapConverter.getString3(episodeNode, "synopsisLong"))
                .synopsisMedium(ReadableMapConverter.getString3(episodeNode, "synopsisMedium"))
                .synopsisBrief(ReadableMapConverter.getString3(episodeNode, "synopsisBrief"))
                .certificate(ReadableMapConverter.getString3(episodeNode, "certificate"))
                .hasSubtitles(ReadableMapConverter.getBoolean3(episodeNode, "hasSubtitles") && isSubtitlesEnabled)
                .startOfCredits(ReadableMapConverter.getDouble3(episodeNode, "startOfCredits"))
                .progress((ReadableMapConverter.getDouble3(episodeNode, "progress") * 100).toInt())
                .streamPosition(ReadableMapConverter.getInt3(episodeNode, "streamPosition"))
                .isAvailable(ReadableMapConverter.getBoolean3(episodeNode, "isAvailable"))
                .isNextAvailableEpisode(isNextAvailableEpisode)
                .streamFormat(StreamFormatConverter.toHdVodFormat(episodeNode))
                .genres(ReadableMapConverter.getString3(episodeNode, "genres"))
                .ratingPercentage(ReadableMapConverter.getString3(episodeNode, "ratingPercentage"))
                .filteredRatingPercentage(
                    ReadableMapConverter.getString3(episodeNode, "filteredRatingPercentage")
                )
                .year(ReadableMapConverter.getString3(episodeNode, "year"))
                .programmeUuid(ReadableMapConverter.getString3(episodeNode, "programmeUuid"))
                .privacyRestrictions(getStringList(episodeNode, "privacyRestrictions"))
                .episodeTitle(ReadableMapConverter.getString3(episodeNode, "episodeTitle"))
                .build()
    }

}
