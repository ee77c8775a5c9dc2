/*
 * Builds a Series, with its seasons, episodes, flattened list rows and recommendations, from a
 * result map whose series data sits under "result". toSeries reads the series fields and calls
 * parseSeasons, which calls parseEpisodes. parseEpisodes wraps each episode node in an
 * EpisodeNodeRawData and converts it with EpisodeConverter. The parsed seasons are then passed to
 * SeriesItemConverter.buildSeriesItems, so the season list must exist before the builder chain
 * runs. ConverterExceptions are logged per season and per episode list, which leaves partial
 * results rather than failing the whole series.
 */
package com.selnelix.data.converter;

import androidx.databinding.ObservableBoolean;

import timber.log.Timber;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.selnelix.corecomponents.data.model.Episode;
import com.selnelix.corecomponents.data.model.Season;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.binge.EpisodeNodeRawData;
import com.selnelix.datalayer.episode.EpisodeConverter;
import com.selnelix.pdp.convert.CommaSeparatedUtilsKt;
import com.selnelix.util.ReadableMapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for parsing a @ReadableMap from bridge in to a @Series object
 */
public final class SeriesConverter {

    /**
     * areSubtitlesEnabled and isNowAndNext are passed down to every season and episode.
     * Recommendations are parsed from the result node itself, not from pdpResult.
     */
    public static Series toSeries(final ReadableMap pdpResult, final boolean areSubtitlesEnabled, boolean isNowAndNext) {
        final ReadableMap seriesNode = pdpResult.getMap("result");
        final String seasonsAsString = ReadableMapConverter.getString(seriesNode, "seasonsAsString");
        // seasons is read with the true flag. seasonsAsString is read once and copied onto every
        // Season, and the same list feeds both .seasons and buildSeriesItems below.
        final List<Season> seasons = parseSeasons(ReadableMapConverter.getArray(seriesNode, "seasons", true), areSubtitlesEnabled, isNowAndNext, seasonsAsString);

        return Series.builder()
                .title(ReadableMapConverter.getString(seriesNode, "title"))
                .channelName(ReadableMapConverter.getString(seriesNode, "channelName"))
                .providerSeriesId(ReadableMapConverter.getString(seriesNode, "providerSeriesId"))
                .portraitUrl(ReadableMapConverter.getString(seriesNode, "portraitUrl"))
                .landscapeUrl(ReadableMapConverter.getString(seriesNode, "landscapeUrl"))
                .seasons(seasons)
                .seriesItems(SeriesItemConverter.buildSeriesItems(seriesNode, seasons))
                .availableSeasonCount(ReadableMapConverter.getInt(seriesNode, "availableSeasonCount", 0))
                .numberOfEpisodes(ReadableMapConverter.getInt(seriesNode, "numberOfEpisodes", 0))
                .seasonsAsString(ReadableMapConverter.getString(seriesNode, "seasonsAsString"))
                .episodesAsString(ReadableMapConverter.getString(seriesNode, "episodesAsString"))
                .certificate(ReadableMapConverter.getString(seriesNode, "certificate"))
                .recommendations(RecommendationConverter.parseRecommendations(seriesNode))
                .channelImageUrlAlt(ReadableMapConverter.getString(seriesNode, "channelImageUrlAlt"))
                .channelImageUrl(ReadableMapConverter.getString(seriesNode, "channelImageUrl"))
                .isAssetInTheWatchlist(new ObservableBoolean(ReadableMapConverter.getBoolean(seriesNode, "isAssetInTheWatchlist")))
                .seriesUuid(ReadableMapConverter.getString(seriesNode, "seriesUuid"))
                .synopsisLong(ReadableMapConverter.getString(seriesNode, "synopsisLong"))
                .classification(ReadableMapConverter.getString(seriesNode, "classification"))
                .hdStreamFormatVod(StreamFormatConverter.toHdVodFormat(seriesNode))
                .seriesUuid(ReadableMapConverter.getString(seriesNode, "seriesUuid"))
                .endpoint(ReadableMapConverter.getString(seriesNode, "endpoint"))
                .filteredRatingPercentage(ReadableMapConverter.getString(seriesNode, "filteredRatingPercentage"))
                .genre(CommaSeparatedUtilsKt.firstItem(ReadableMapConverter.getString(seriesNode, "genres")))
                .year(ReadableMapConverter.getString(seriesNode, "year"))
                .build();
    }

    /**
     * Converts raw seasons in array order, and a season that throws ConverterException is logged
     * and left out. The index i passed on as seasonIndex is always the raw array position, so
     * indices can skip. For example, with three raw seasons where the second fails, the kept
     * seasons carry 0 and 2.
     */
    private static List<Season> parseSeasons(final ReadableArray rnSeasons, final boolean areSubtitlesEnabled, boolean isNowAndNext, String seasonsAsString) {
        List<Season> seasonList = new ArrayList<>();

        for (int i = 0, size = rnSeasons.size(); i < size; i++) {
            try {
                final ReadableMap rnSeason = rnSeasons.getMap(i);
                // A ConverterException inside parseEpisodes is caught there, so the season is
                // still kept with whatever episodes were parsed before the failure.
                final Season season = Season.builder()
                        .identifier(ReadableMapConverter.getString(rnSeason, "identifier"))
                        .seasonNumber(ReadableMapConverter.getInt(rnSeason, "seasonNumber"))
                        .title(ReadableMapConverter.getString(rnSeason, "title"))
                        .episodes(parseEpisodes(rnSeason, rnSeason.getArray("episodes"), i, areSubtitlesEnabled, isNowAndNext))
                        .seasonsAsString(seasonsAsString)
                        .build();
                seasonList.add(season);
            } catch (ConverterException e) {
                Timber.e(e);
            }
        }

        return seasonList;
    }

    /**
     * Returns the regular episodes in array order, then optionally the next available episode
     * last. If a ConverterException is thrown partway through, the episodes parsed so far are
     * returned, and the rest, including any next available episode, are dropped.
     */
    private static List<Episode> parseEpisodes(final ReadableMap rnSeason, final ReadableArray rnEpisodes, final int seasonIndex,
                                               final boolean areSubtitlesEnabled, boolean isNowAndNext) {
        List<Episode> episodes = new ArrayList<>();

        try {
            for (int i = 0, length = rnEpisodes.size(); i < length; i++) {
                // Regular episodes are always parsed with the next-available flag set to false.
                episodes.add(parseEpisode(seasonIndex, rnEpisodes.getMap(i), false, isNowAndNext));
            }

            // Appended only when areSubtitlesEnabled is true and the season holds a map under
            // nextAvailableEpisode. It is parsed with the next-available flag set to true.
            if (areSubtitlesEnabled
                    && ReadableMapConverter.hasTypedKey(rnSeason, "nextAvailableEpisode", ReadableType.Map)) {
                episodes.add(
                        parseEpisode(
                                seasonIndex,
                                ReadableMapConverter.getMap(rnSeason, "nextAvailableEpisode"),
                                true,
                                isNowAndNext
                        )
                );
            }
        } catch (ConverterException e) {
            Timber.e("An error occurred while processing getEpisodesFromNode() : %s", e.getMessage());
        }
        return episodes;
    }

    /**
     * Wraps the node together with its season index and flags, then converts it with a new
     * EpisodeConverter on each call.
     */
    private static Episode parseEpisode(int seasonIndex, ReadableMap rnEpisode, boolean isNextAvailableEpisode, boolean isNowAndNext) {
        EpisodeNodeRawData episodeRaw = new EpisodeNodeRawData(seasonIndex,
            rnEpisode, isNextAvailableEpisode, isNowAndNext);
        return new EpisodeConverter().convert(episodeRaw);
    }

}
