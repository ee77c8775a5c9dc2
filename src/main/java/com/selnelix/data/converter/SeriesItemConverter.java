/*
 * Produces SeriesItem rows for series screens and converts a SeriesItem back into a Series.
 * buildSeriesItems flattens parsed seasons into one list of header rows and episode rows. It takes
 * per-episode data from each Episode and series-wide values from the config map. toSeriesItem
 * builds a single episode row straight from a bridge map. toSeries copies a few SeriesItem fields
 * into a new Series. viewType separates the row kinds: 1 for a season header, 0 for an episode.
 */
package com.selnelix.data.converter;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.data.model.Episode;
import com.selnelix.corecomponents.data.model.Season;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.feature.Feature;
import com.selnelix.pdp.convert.CommaSeparatedUtilsKt;
import com.selnelix.util.ReadableMapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for converting ReadableMap nodes into @SeriesItem and @Series models
 */
public final class SeriesItemConverter {

    /**
     * Compiles a list of @SeriesItem models from the passed in seasons and a
     * ReadableMap containing information common to all models
     *
     * @param seriesConfig generic series details that are common to all models
     * @param seasons      the series seasons used to compile the list
     * @return a list of @SeriesItem models
     */
    static List<SeriesItem> buildSeriesItems(ReadableMap seriesConfig, List<Season> seasons) {
        List<SeriesItem> seriesItems = new ArrayList<>();

        // Read once from the series map and copied onto rows. Episode rows get all four values;
        // header rows get only the palette and sectionNavigation.
        String channelLogoImageUrl = ReadableMapConverter.getString(seriesConfig, "channelImageUrl");
        String channelLogoImageUrlAlt = ReadableMapConverter.getString(seriesConfig, "channelImageUrlAlt");
        ColorPalette colorPalette = ColorPaletteConverter.fromMap(seriesConfig, "colorPalette");
        String sectionNavigation = ReadableMapConverter.getString(seriesConfig, "sectionNavigation");

        for (Season season : seasons) {
            // A season with no episodes adds nothing, not even a header. For seasons [S1 with 2
            // episodes, S2 with none], the list is: S1 header, episode, episode, which is three
            // rows.
            if (season.episodes().size() > 0) {
                // The header's identifier is the season number as a string; for example, season 3
                // gives "3".
                SeriesItem seasonSeriesItem = SeriesItem.builder()
                        .title(season.title())
                        .viewType(1)
                        .identifier(String.valueOf(season.seasonNumber()))
                        .colorPalette(colorPalette)
                        .seasonsAsString(season.seasonsAsString())
                        .sectionNavigation(sectionNavigation)
                        .build();

                seriesItems.add(seasonSeriesItem);

                for (Episode episode : season.episodes()) {
                    // A null providerVariantId becomes "". The single genre is the first
                    // comma-separated item of the episode's genres. seasonsAsString comes from the
                    // enclosing season, and the channel images come from the series map rather
                    // than from the episode.
                    SeriesItem episodeSeriesItem = SeriesItem.builder()
                            .title(episode.title())
                            .providerVariantId(episode.providerVariantId() != null ? episode.providerVariantId() : "")
                            .playerTitle(episode.playerTitle())
                            .channelName(episode.channelName())
                            .endpoint(episode.endpoint())
                            .contentId(episode.contentId())
                            .identifier(episode.identifier())
                            .providerSeriesId(episode.providerSeriesId())
                            .synopsisBrief(episode.synopsisBrief())
                            .seriesUuid(episode.seriesUuid())
                            .channelName(episode.channelName())
                            .landscapeUrl(episode.landscapeUrl())
                            .episodeNumber(episode.episodeNumber())
                            .classification(episode.classification())
                            .seasonNumber(episode.seasonNumber())
                            .seasonIndex(episode.seasonIndex())
                            .viewType(0)
                            .duration(episode.duration())
                            .availabilityInfo(episode.availabilityInfo())
                            .certificate(episode.certificate())
                            .hasSubtitles(episode.hasSubtitles())
                            .isAvailable(episode.isAvailable())
                            .progress(episode.progress())
                            .streamPosition(episode.streamPosition())
                            .durationInSeconds(episode.durationSeconds())
                            .startOfCredits(episode.startOfCredits())
                            .isNextAvailableEpisode(episode.isNextAvailableEpisode())
                            .channelImageUrl(channelLogoImageUrl)
                            .colorPalette(colorPalette)
                            .channelImageUrlAlt(channelLogoImageUrlAlt)
                            .hdStreamFormatVod(episode.streamFormat())
                            .isNowAndNext(episode.isNowAndNext())
                            .genres(episode.genres())
                            .genre(CommaSeparatedUtilsKt.firstItem(episode.genres()))
                            .seasonsAsString(season.seasonsAsString())
                            .sectionNavigation(sectionNavigation)
                            .ratingIconUrl(episode.ratingIconUrl())
                            .ratingPercentage(episode.ratingPercentage())
                            .filteredRatingPercentage(episode.filteredRatingPercentage())
                            .privacyRestrictions(episode.privacyRestrictions())
                            .episodeTitle(episode.episodeTitle())
                            .build();
                    // Episode rows follow their header in the season's episode order, so a next
                    // available episode appended last by SeriesConverter is also the last row of
                    // its season.
                    seriesItems.add(episodeSeriesItem);
                }
            }
        }

        return seriesItems;
    }

    /**
     * Converts a react-native ReadableMap into a @SeriesItem model
     *
     * @param readableMap react-native ReadableMap
     * @return @SeriesItem model
     */
    public static SeriesItem toSeriesItem(final ReadableMap readableMap, Context context) {

        // The row always has viewType 0 and isNextAvailableEpisode false. Subtitles count only
        // when the VOD subtitles feature is on for the given context and hasSubtitles is true.
        // progress is a fraction scaled to a truncated percent, so 0.999 gives 99. episodeNumber
        // and seasonNumber default to 0. streamPosition is read without a default.
        return SeriesItem.builder()
                .title(ReadableMapConverter.getString(readableMap, "title", true))
                .playerTitle(ReadableMapConverter.getString(readableMap, "playerTitle"))
                .channelName(ReadableMapConverter.getString(readableMap, "channelName"))
                .endpoint(ReadableMapConverter.getString(readableMap, "endpoint"))
                .contentId(ReadableMapConverter.getString(readableMap, "contentId"))
                .providerVariantId(ReadableMapConverter.getString(readableMap, "providerVariantId"))
                .identifier(ReadableMapConverter.getString(readableMap, "identifier", false))
                .synopsisBrief(ReadableMapConverter.getString(readableMap, "synopsisBrief"))
                .channelName(ReadableMapConverter.getString(readableMap, "channelName"))
                .landscapeUrl(ReadableMapConverter.getString(readableMap, "landscapeUrl"))
                .episodeNumber(ReadableMapConverter.getInt(readableMap, "episodeNumber", 0))
                .seasonNumber(ReadableMapConverter.getInt(readableMap, "seasonNumber", 0))
                .viewType(0)
                .classification(ReadableMapConverter.getString(readableMap, "classification"))
                .duration(ReadableMapConverter.getString(readableMap, "duration"))
                .availabilityInfo(ReadableMapConverter.getString(readableMap, "availabilityInfo"))
                .certificate(ReadableMapConverter.getString(readableMap, "certificate"))
                .hasSubtitles(Feature.FEATURE_SUBTITLES_VOD.isEnabled(context)
                        && ReadableMapConverter.getBoolean(readableMap, "hasSubtitles"))
                .isAvailable(ReadableMapConverter.getBoolean(readableMap, "isAvailable"))
                .progress((int) (ReadableMapConverter.getDouble(readableMap, "progress") * 100))
                .streamPosition(ReadableMapConverter.getInt(readableMap, "streamPosition"))
                .startOfCredits(ReadableMapConverter.getDouble(readableMap, "startOfCredits"))
                .isNextAvailableEpisode(false)
                .channelImageUrl(ReadableMapConverter.getString(readableMap, "channelImageUrl"))
                .channelImageUrlAlt(ReadableMapConverter.getString(readableMap, "channelImageUrlAlt"))
                .colorPalette(ColorPaletteConverter.fromMap(readableMap, "colorPalette"))
                .hdStreamFormatVod(StreamFormatConverter.toHdVodFormat(readableMap))
                .ratingPercentage(ReadableMapConverter.getString(readableMap, "ratingPercentage"))
                .filteredRatingPercentage(ReadableMapConverter.getString(readableMap, "filteredRatingPercentage"))
                .episodeTitle(ReadableMapConverter.getString(readableMap, "episodeTitle"))
                .build();
    }

    /**
     * Sets only six fields. Every other Series field keeps whatever the builder gives it by
     * default.
     */
    public static Series toSeries(SeriesItem seriesItem) {

        return Series.builder()
                .title(seriesItem.getTitle())
                .channelImageUrlAlt(seriesItem.getChannelImageUrlAlt())
                .channelImageUrl(seriesItem.getChannelImageUrl())
                .landscapeUrl(seriesItem.getLandscapeUrl())
                .classification(seriesItem.getClassification())
                .hdStreamFormatVod(seriesItem.getHdStreamFormat())
                .build();
    }
}
