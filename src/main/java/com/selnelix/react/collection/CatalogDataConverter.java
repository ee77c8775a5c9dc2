/*
 * Converts React Native maps into the catalog model. toCatalogData accepts either a map with a
 * "result" array, converting each entry into a CatalogItem, or a single entity map that becomes
 * the only item. In the array case, entries that fail conversion are logged and skipped. Type
 * strings collected along the way decide whether the data is flagged as holding shortform content,
 * and toItemType maps each type string to a ContentType.
 */
package com.selnelix.react.collection;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.converter.ColorPaletteConverter;
import com.selnelix.data.converter.RecommendationConverter;
import com.selnelix.data.converter.StreamFormatConverter;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.CatalogData;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.pdp.convert.CommaSeparatedUtilsKt;
import com.selnelix.util.ReadableMapConverter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class CatalogDataConverter {

    /**
     * A null map, or one with no keys, gives empty CatalogData with hasShortform false.
     */
    public static CatalogData toCatalogData(ReadableMap map, boolean createHero) {
        List<CatalogItem> items = new ArrayList<>();
        List<String> types = new ArrayList<>();

        if (map != null && map.keySetIterator().hasNextKey()) {
            // A map without "result", or whose "result" reads as null, is treated as one entity by
            // the else branch below.
            ReadableArray result = map.hasKey("result")
                    ? ReadableMapConverter.getArray(map, "result")
                    : null;

            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    try {
                        ReadableMap entityMap = result.getMap(i);
                        // Only index 0 can be the hero. If that entry fails to convert, no later
                        // entry is promoted.
                        items.add(toCatalogItem(entityMap, createHero && i == 0));
                        try {
                            // This runs after the item was added, so a failure reading the type
                            // keeps the item but leaves its type out of the shortform check.
                            types.add(ReadableMapConverter.getString(entityMap, "type"));
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    } catch (ConverterException e) {
                        // A failing entry is skipped and the loop carries on, so a result of five
                        // entries with one bad entry gives four items.
                        Timber.e(e);
                    }
                }
            } else {
                // A conversion failure for the single-entity map is not caught here. Its type is
                // never collected, so hasShortform is always false in this branch.
                items.add(toCatalogItem(map, createHero));
            }
        }

        return CatalogData.builder()
                .hasShortform(containsShortform(types))
                .items(items)
                .build();
    }

    public static CatalogItem toCatalogItem(ReadableMap map, boolean isHero) {
        // entries without a classification fall back to their section navigation
        String classification = ReadableMapConverter.getString(map, "classification");
        if (classification.isEmpty()) {
            classification = ReadableMapConverter.getString(map, "sectionNavigation");
        }
        String type = ReadableMapConverter.getString(map, "type", true);
        ContentType contentType = toItemType(type);
        String genres = ReadableMapConverter.getString(map, "genres");

        // Progress is multiplied by 100 and truncated to an int, so 0.456 becomes 45. The genre
        // field holds the first entry of the comma-separated genres string.
        CatalogItem.Builder aoBuilder = CatalogItem.builder()
                .setEndpoint(ReadableMapConverter.getString(map, "endpoint", true))
                .setSeriesEndpoint(ReadableMapConverter.getString(map, "seriesEndpoint"))
                .setTitle(ReadableMapConverter.getString(map, "title", true))
                .setChannelName(ReadableMapConverter.getString(map, "channelName"))
                .setType(contentType)
                .setColorPalette(ColorPaletteConverter.fromMap(map, "colorPalette"))
                .setChannelLogoUrlLight(ReadableMapConverter.getString(map, "channelImageUrlAlt"))
                .setChannelLogoUrlDark(ReadableMapConverter.getString(map, "channelImageUrl"))
                .setSeasonNumber(ReadableMapConverter.getInt(map, "seasonNumber"))
                .setIdentifier(ReadableMapConverter.getString(map, "identifier"))
                .setEpisodeNumber(ReadableMapConverter.getInt(map, "episodeNumber"))
                .setSummary(ReadableMapConverter.getString(map, "synopsis"))
                .setClassification(classification)
                .setStartTimeSeconds(ReadableMapConverter.getDouble(map, "startTimeEpoch"))
                .setStartTimeString(ReadableMapConverter.getString(map, "startTimeString"))
                .setEndTimeString(ReadableMapConverter.getString(map, "endTimeString"))
                .setDurationSeconds(ReadableMapConverter.getDouble(map, "durationSeconds"))
                .setDuration(ReadableMapConverter.getString(map, "duration"))
                .setCertificate(ReadableMapConverter.getString(map, "certificate"))
                .setSynopsisLong(ReadableMapConverter.getString(map, "synopsisLong"))
                .setSynopsisAvailability(ReadableMapConverter.getString(map, "synopsisAvailability"))
                .setListAvailability(ReadableMapConverter.getString(map, "listAvailability"))
                .setChannelLogoHeightPercentage(ReadableMapConverter.getDouble(map, "channelLogoHeightPercentage"))
                .setChannelLogoPdpHeightPercentage(ReadableMapConverter.getDouble(map, "channelLogoPdpHeightPercentage"))
                .setSectionNavigation(ReadableMapConverter.getString(map, "sectionNavigation"))
                .setSeriesName(ReadableMapConverter.getString(map, "seriesName"))
                .setStartOfCredits(ReadableMapConverter.getDouble(map, "startOfCredits"))
                .setPortraitImageUrl(ReadableMapConverter.getString(map, "portraitUrl"))
                .setLandscapeImageUrl(ReadableMapConverter.getString(map, "landscapeUrl"))
                .setRating((float)ReadableMapConverter.getDouble(map, "rating"))
                .setRecommendations(RecommendationConverter.parseRecommendations(map))
                .setDirectors(ReadableMapConverter.getString(map, "director"))
                .setCast(ReadableMapConverter.getString(map, "cast"))
                .setGenres(genres)
                .setYearOfRelease(ReadableMapConverter.getString(map, "year"))
                .setProgress((int) (ReadableMapConverter.getDouble(map, "progress") * 100))
                .setContentId(ReadableMapConverter.getString(map, "contentId"))
                .setProgramUuid(ReadableMapConverter.getString(map, "programmeUuid"))
                .setAvailable(ReadableMapConverter.getBoolean(map, "isAvailable"))
                .setServiceKey(ReadableMapConverter.getString(map, "serviceKey"))
                .setHdStreamFormatVod(StreamFormatConverter.toHdVodFormat(map))
                .setHdStreamFormatLinear(StreamFormatConverter.toHdLinearFormat(map))
                .setDownloadable(ReadableMapConverter.getBoolean(map, "downloadable"))
                .setSportsAddToCalendarUrl(ReadableMapConverter.getString(map, "sportsAddToCalendarUrl"))
                .setAssetInTheWatchlist(ReadableMapConverter.getBoolean(map, "isAssetInTheWatchlist"))
                .setTimeLeft(ReadableMapConverter.getString(map, "timeInfoString"))
                .setRatingPercentage(ReadableMapConverter.getString(map, "ratingPercentage", false))
                .setFilteredRatingPercentage(ReadableMapConverter.getString(map, "filteredRatingPercentage", false))
                .setRatingIconUrl(ReadableMapConverter.getString(map, "ratingIconUrl", false))
                .setSubtitles(ReadableMapConverter.getBoolean(map, "hasSubtitles"))
                .setAvailableSeasonCount(ReadableMapConverter.getInt(map, "availableSeasonCount", 0))
                .setFreeWheelCreativeId(ReadableMapConverter.getString(map, "freeWheelCreativeId"))
                .setGenre(CommaSeparatedUtilsKt.firstItem(genres))
                .setAvailableSeasonCount(ReadableMapConverter.getInt(map, "availableSeasonCount", 0))
                .setChannelLogoStyle(ReadableMapConverter.getString(map, "channelLogoStyle"));

        // Sub-text uses listAvailability first and shortDescription second, and stays unset when
        // both are empty.
        if(!ReadableMapConverter.getString(map, "listAvailability").isEmpty()){
            aoBuilder.setSubText(ReadableMapConverter.getString(map, "listAvailability"));
        } else if(!ReadableMapConverter.getString(map, "shortDescription").isEmpty()){
            aoBuilder.setSubText(ReadableMapConverter.getString(map, "shortDescription"));
        }

        // Shortform assets are always marked as hero, whether or not isHero was requested.
        if(isHero || contentType == ContentType.TYPE_ASSET_SHORTFORM){
            aoBuilder.setHero(true);
        }

        return aoBuilder.build();
    }

    /**
     * Returns the constant whose value equals the input. The shortform test runs inside the loop,
     * so a value containing the shortform type's value becomes TYPE_ASSET_SHORTFORM once the first
     * non-matching constant has been checked. With no match the result is TYPE_UNKNOWN.
     */
    public static ContentType toItemType(String value) {
        for (ContentType itemType : ContentType.values()) {
            if (itemType.getValue().equals(value)) {
                return itemType;
            }

            if (isShortform(value)) {
                return ContentType.TYPE_ASSET_SHORTFORM;
            }
        }
        return ContentType.TYPE_UNKNOWN;
    }

    /**
     * True when at least one collected type is shortform; an empty list gives false.
     */
    private static boolean containsShortform(List<String> types) {
        for (String type : types) {
            if (isShortform(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is a substring test, so a longer type string that embeds the shortform value also
     * counts. Null or empty input is never shortform.
     */
    private static boolean isShortform(final String type) {
        return !TextUtils.isEmpty(type) && type.contains(ContentType.TYPE_ASSET_SHORTFORM.getValue());
    }
}
