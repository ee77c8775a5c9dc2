/*
 * Builds an Episode from a raw episode node plus three values supplied by the caller: season
 * index, next-available flag and subtitle setting. Each node field is read by its key and passed
 * straight to the builder. map simply calls convert, so list mapping and direct calls give the
 * same result. Only a few values are not a plain read. Season index and next-available come from
 * the wrapper, not the node. The subtitle flag combines the node and the wrapper. Progress is
 * rescaled. Colour palette and stream format are built by their own converters from the whole
 * node.
 */
package com.selnelix.datalayer.episode

import com.selnelix.corecomponents.data.model.Episode
import com.selnelix.data.converter.ColorPaletteConverter
import com.selnelix.data.converter.StreamFormatConverter
import com.selnelix.data.model.binge.EpisodeNodeRawData
import com.selnelix.domain.convert.ListMapper
import com.selnelix.util.ReadableMapConverter
import com.selnelix.util.getStringList

open class EpisodeConverter : ListMapper<EpisodeNodeRawData, Episode>() {

    /**
     * ListMapper entry point. It gives exactly what convert gives.
     */
    override fun map(source: EpisodeNodeRawData): Episode {
        return convert(source)
    }

    fun convert(toBeTransformed: EpisodeNodeRawData): Episode {

        // These wrapper values belong to the caller, not the node. So the same node can yield
        // Episodes with different season indexes or next-available flags, depending on who wraps
        // it.
        val episodeNode = toBeTransformed.episodeNode
        // Below, hasSubtitles is true only when the node's "hasSubtitles" is true and this flag is
        // also on. With subtitles disabled, every episode reports no subtitles, whatever the node
        // says.
        val isSubtitlesEnabled = toBeTransformed.isSubtitlesEnabled
        val isNextAvailableEpisode = toBeTransformed.isNextAvailableEpisode
        val seasonIndex = toBeTransformed.seasonIndex

        // Progress is read as a double, multiplied by 100 and truncated by toInt. For example,
        // 0.456 becomes 45.6 and then 45, and 1.0 becomes 100. privacyRestrictions is the one
        // field read through the getStringList extension on the node rather than through
        // ReadableMapConverter.
        return Episode.builder()
            .downloadable(ReadableMapConverter.getBoolean(episodeNode, "downloadable"))
                .endpoint(ReadableMapConverter.getString(episodeNode, "endpoint"))
                .episodeNumber(ReadableMapConverter.getInt(episodeNode, "episodeNumber", 0))
                .seasonNumber(ReadableMapConverter.getInt(episodeNode, "seasonNumber", 0))
                .seasonIndex(seasonIndex)
                .identifier(ReadableMapConverter.getString(episodeNode, "identifier", false))
                .title(ReadableMapConverter.getString(episodeNode, "title"))
                .providerVariantId(ReadableMapConverter.getString(episodeNode, "providerVariantId", false))
                .playerTitle(ReadableMapConverter.getString(episodeNode, "playerTitle"))
                .providerVariantId(ReadableMapConverter.getString(episodeNode, "providerVariantId", false))
                .seriesName(ReadableMapConverter.getString(episodeNode, "seriesName"))
                .seriesEndpoint(ReadableMapConverter.getString(episodeNode, "seriesEndpoint"))
                .channelName(ReadableMapConverter.getString(episodeNode, "channelName"))
                .contentId(ReadableMapConverter.getString(episodeNode, "contentId"))
                .colorPalette(ColorPaletteConverter.fromMap(episodeNode, "colorPalette"))
                .classification(ReadableMapConverter.getString(episodeNode, "classification"))
                .landscapeUrl(ReadableMapConverter.getString(episodeNode, "landscapeUrl"))
                .duration(ReadableMapConverter.getString(episodeNode, "duration"))
                .durationSeconds(ReadableMapConverter.getInt(episodeNode, "durationSeconds"))
                .availabilityInfo(ReadableMapConverter.getString(episodeNode, "availabilityInfo"))
                .trackingAvailabilityInfo(ReadableMapConverter.getString(episodeNode, "trackingAvailabilityInfo"))
                .synopsisLong(ReadableMapConverter.getString(episodeNode, "synopsisLong"))
                .synopsisMedium(ReadableMapConverter.getString(episodeNode, "synopsisMedium"))
                .synopsisBrief(ReadableMapConverter.getString(episodeNode, "synopsisBrief"))
                .certificate(ReadableMapConverter.getString(episodeNode, "certificate"))
                .hasSubtitles(ReadableMapConverter.getBoolean(episodeNode, "hasSubtitles") && isSubtitlesEnabled)
                .startOfCredits(ReadableMapConverter.getDouble(episodeNode, "startOfCredits"))
                .progress((ReadableMapConverter.getDouble(episodeNode, "progress") * 100).toInt())
                .streamPosition(ReadableMapConverter.getInt(episodeNode, "streamPosition"))
                .isAvailable(ReadableMapConverter.getBoolean(episodeNode, "isAvailable"))
                .isNextAvailableEpisode(isNextAvailableEpisode)
                .streamFormat(StreamFormatConverter.toHdVodFormat(episodeNode))
                .genres(ReadableMapConverter.getString(episodeNode, "genres"))
                .ratingPercentage(ReadableMapConverter.getString(episodeNode, "ratingPercentage"))
                .filteredRatingPercentage(
                    ReadableMapConverter.getString(episodeNode, "filteredRatingPercentage")
                )
                .ratingIconUrl(ReadableMapConverter.getString(episodeNode, "ratingIconUrl"))
                .year(ReadableMapConverter.getString(episodeNode, "year"))
                .programmeUuid(ReadableMapConverter.getString(episodeNode, "programmeUuid"))
                .privacyRestrictions(episodeNode.getStringList("privacyRestrictions"))
                .episodeTitle(ReadableMapConverter.getString(episodeNode, "episodeTitle"))
                .build()
    }

}
