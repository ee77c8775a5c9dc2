/*
 * Turns the recommendations list of a result map into Recommendation models. parseRecommendations
 * does the field mapping and is also called by SeriesConverter on a series result node.
 * toRecommendations passes the whole answer to RecommendationListMapper instead. Each list entry
 * is built on its own, and one that throws ConverterException while building is logged and
 * skipped.
 */
package com.selnelix.data.converter;

import timber.log.Timber;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.NavigationKeys;
import com.selnelix.pdp.convert.CommaSeparatedUtilsKt;
import com.selnelix.util.ReactArraysKt;
import com.selnelix.util.ReadableMapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for parsing a @ReadableMap from bridge in to @Recommendation objects
 */
public final class RecommendationConverter {
    /**
     * The recommendation loader's name for a programme page's answer: its programme is under "result".
     */
    public static List<Recommendation> toRecommendations(final ReadableMap pdpResult) {
        // Passes the map on unchanged; the result for this entry point is whatever
        // RecommendationListMapper produces.
        return RecommendationListMapper.toRecommendations(pdpResult);
    }

    /**
     * Returns an empty, non-null list when there is no recommendations key or its array is null.
     * Output order follows the array, and entries that fail to build are left out.
     */
    public static List<Recommendation> parseRecommendations(final ReadableMap pdpResult) {
        final List<Recommendation> recommendationList = new ArrayList<>();

        if (pdpResult.hasKey("recommendations")) {
            final ReadableArray recommendationsNode = pdpResult.getArray("recommendations");
            if (recommendationsNode != null) {
                for (int i = 0; i < recommendationsNode.size(); i++) {
                    // The values read before the try sit outside it. Only exceptions thrown inside
                    // the builder chain below reach the catch that skips an entry.
                    final ReadableMap recomKeyMap = recommendationsNode.getMap(i);

                    final String title = ReadableMapConverter.getString(recomKeyMap, "title");
                    final String contentId = ReadableMapConverter.getString(recomKeyMap, "contentId");
                    final String providerSeriesId = ReadableMapConverter.getString(recomKeyMap, "providerSeriesId");
                    final String type = ReadableMapConverter.getString(recomKeyMap, "type");
                    // The sectionNavigation string is converted to an int tab index by
                    // NavigationKeys.toTabIndex before it is stored.
                    final int sectionNavigation = NavigationKeys.toTabIndex(ReadableMapConverter.getString(recomKeyMap, "sectionNavigation"));

                    try {
                        // endpoint is read with the true flag and stored as the deep link.
                        // classification is stored as the certificate. Only the first entry of the
                        // comma-separated genres string is kept, through firstItem.
                        recommendationList.add(Recommendation.builder()
                                .setDeepLink(ReadableMapConverter.getString(recomKeyMap, "endpoint", true))
                                .setTitle(title)
                                .setId(contentId)
                                .setProviderVariantId(ReadableMapConverter.getString(recomKeyMap, "providerVariantId", false))
                                .setProviderSeriesId(providerSeriesId)
                                .setPortraitUrl(ReadableMapConverter.getString(recomKeyMap, "portraitUrl"))
                                .setImageUrl(ReadableMapConverter.getString(recomKeyMap, "landscapeUrl"))
                                // The picture also where the player's more-like-this row reads its path.
                                .setSubtitle(ReadableMapConverter.getString(recomKeyMap, "landscapeUrl"))
                                .setChannelImageUrlAlt(ReadableMapConverter.getString(recomKeyMap, "channelImageUrlAlt"))
                                .setContentType(type)
                                .setSectionNavigation(sectionNavigation)
                                .setCertificate(ReadableMapConverter.getString(recomKeyMap, "classification"))
                                .setColorPalette(ColorPaletteConverter.fromMap(recomKeyMap, "colorPalette"))
                                .setId(ReadableMapConverter.getString(recomKeyMap, "contentId", false))
                                .setSeriesUuid(ReadableMapConverter.getString(recomKeyMap, "seriesUuid", false))
                                .setChannelName(ReadableMapConverter.getString(recomKeyMap, "channelName", false))
                                .setChannelLogoHeightPercentage(ReadableMapConverter.getDouble(recomKeyMap, "channelLogoHeightPercentage"))
                                .setStreamFormat(StreamFormatConverter.toHdVodFormat(recomKeyMap))
                                .setSeasonsAsString(ReadableMapConverter.getString(recomKeyMap, "seasonsAsString"))
                                .setRatingPercentage(ReadableMapConverter.getString(recomKeyMap, "ratingPercentage"))
                                .setFilteredRatingPercentage(ReadableMapConverter.getString(recomKeyMap, "filteredRatingPercentage"))
                                .setRatingIconUrl(ReadableMapConverter.getString(recomKeyMap, "ratingIconUrl"))
                                .setGenre(CommaSeparatedUtilsKt.firstItem(ReadableMapConverter.getString(recomKeyMap, "genres")))
                                .setReleaseYear(ReadableMapConverter.getString(recomKeyMap, "year"))
                                .setPrivacyRestrictions(ReactArraysKt.getStringList(recomKeyMap, "privacyRestrictions"))
                                .build());
                    } catch (ConverterException e) {
                        // Logs and drops only this recommendation; the loop continues with the
                        // next index.
                        Timber.e(e);
                    }
                }
            }
        }

        return recommendationList;
    }

}
