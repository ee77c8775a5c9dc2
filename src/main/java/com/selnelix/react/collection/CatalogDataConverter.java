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
     * A null or keyless map yields no items and hasShortform false. With a "result" array, each
     * entry becomes an item. Without one, the map itself is read as a single item.
     */
    public static CatalogData toCatalogData(ReadableMap map, boolean createHero) {
        List<CatalogItem> items = new ArrayList<>();
        List<String> types = new ArrayList<>();

        if (map != null && map.keySetIterator().hasNextKey()) {
            ReadableArray result = map.hasKey("result")
                    ? ReadableMapConverter.getArray(map, "result")
                    : null;

            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    // Entries that throw ConverterException are logged and skipped, but the index
                    // still counts. If entry 0 fails, no item is marked hero through createHero.
                    try {
                        ReadableMap entityMap = result.getMap(i);
                        items.add(toCatalogItem(entityMap, createHero && i == 0));
                        // A failure to read the type keeps the item, so types can be shorter than
                        // items.
                        try {
                            types.add(ReadableMapConverter.getString(entityMap, "type"));
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    } catch (ConverterException e) {
                        Timber.e(e);
                    }
                }
            } else {
                // This path has no catch, so a ConverterException reaches the caller.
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

        // progress is a fraction scaled by 100 and truncated, for example 0.456 becomes 45. rating
        // is narrowed to float.
        CatalogItem.Builder aoBuilder = CatalogItem.builder()
                .endpoint(ReadableMapConverter.getString(map, "endpoint", true))
                .seriesEndpoint(ReadableMapConverter.getString(map, "seriesEndpoint"))
                .title(ReadableMapConverter.getString(map, "title", true))
                .channelName(ReadableMapConverter.getString(map, "channelName"))
                .contentType(contentType)
                .colorPalette(ColorPaletteConverter.toColorPalette(map, "colorPalette"))
                .channelImageUrlAlt(ReadableMapConverter.getString(map, "channelImageUrlAlt"))
                .channelImageUrl(ReadableMapConverter.getString(map, "channelImageUrl"))
                .seasonNumber(ReadableMapConverter.getInt(map, "seasonNumber"))
                .identifier(ReadableMapConverter.getString(map, "identifier"))
                .episodeNumber(ReadableMapConverter.getInt(map, "episodeNumber"))
                .synopsis(ReadableMapConverter.getString(map, "synopsis"))
                .classification(classification)
                .startTimeEpoch(ReadableMapConverter.getDouble(map, "startTimeEpoch"))
                .startTimeString(ReadableMapConverter.getString(map, "startTimeString"))
                .endTimeString(ReadableMapConverter.getString(map, "endTimeString"))
                .durationSeconds(ReadableMapConverter.getDouble(map, "durationSeconds"))
                .duration(ReadableMapConverter.getString(map, "duration"))
                .certificate(ReadableMapConverter.getString(map, "certificate"))
                .synopsisLong(ReadableMapConverter.getString(map, "synopsisLong"))
                .synopsisAvailability(ReadableMapConverter.getString(map, "synopsisAvailability"))
                .listAvailability(ReadableMapConverter.getString(map, "listAvailability"))
                .channelLogoHeightPercentage(ReadableMapConverter.getDouble(map, "channelLogoHeightPercentage"))
                .seriesName(ReadableMapConverter.getString(map, "seriesName"))
                .startOfCredits(ReadableMapConverter.getDouble(map, "startOfCredits"))
                .portraitUrl(ReadableMapConverter.getString(map, "portraitUrl"))
                .landscapeUrl(ReadableMapConverter.getString(map, "landscapeUrl"))
                .rating((float)ReadableMapConverter.getDouble(map, "rating"))
                .recommendations(RecommendationConverter.parseRecommendations(map))
                .director(ReadableMapConverter.getString(map, "director"))
                .cast(ReadableMapConverter.getString(map, "cast"))
                .genres(genres)
                .year(ReadableMapConverter.getString(map, "year"))
                .progress((int) (ReadableMapConverter.getDouble(map, "progress") * 100))
                .contentId(ReadableMapConverter.getString(map, "contentId"))
                .programmeUuid(ReadableMapConverter.getString(map, "programmeUuid"))
                .isAvailable(ReadableMapConverter.getBoolean(map, "isAvailable"))
                .serviceKey(ReadableMapConverter.getString(map, "serviceKey"))
                .hdVodFormat(StreamFormatConverter.toHdVodFormat(map))
                .hdLinearFormat(StreamFormatConverter.toHdLinearFormat(map))
                .downloadable(ReadableMapConverter.getBoolean(map, "downloadable"))
                .sportsAddToCalendarUrl(ReadableMapConverter.getString(map, "sportsAddToCalendarUrl"))
                .isAssetInTheWatchlist(ReadableMapConverter.getBoolean(map, "isAssetInTheWatchlist"))
                .timeInfoString(ReadableMapConverter.getString(map, "timeInfoString"))
                .ratingPercentage(ReadableMapConverter.getString(map, "ratingPercentage", false))
                .filteredRatingPercentage(ReadableMapConverter.getString(map, "filteredRatingPercentage", false))
                .ratingIconUrl(ReadableMapConverter.getString(map, "ratingIconUrl", false))
                .hasSubtitles(ReadableMapConverter.getBoolean(map, "hasSubtitles"))
                .availableSeasonCount(ReadableMapConverter.getInt(map, "availableSeasonCount", 0))
                .freeWheelCreativeId(ReadableMapConverter.getString(map, "freeWheelCreativeId"))
                .firstGenre(CommaSeparatedUtilsKt.firstItem(genres))
                .availableSeasonCount(ReadableMapConverter.getInt(map, "availableSeasonCount", 0))
                .channelLogoStyle(ReadableMapConverter.getString(map, "channelLogoStyle"));

        // listAvailability takes priority over shortDescription. When both are empty, no short
        // description is set.
        if(!ReadableMapConverter.getString(map, "listAvailability").isEmpty()){
            aoBuilder.shortDescription(ReadableMapConverter.getString(map, "listAvailability"));
        } else if(!ReadableMapConverter.getString(map, "shortDescription").isEmpty()){
            aoBuilder.shortDescription(ReadableMapConverter.getString(map, "shortDescription"));
        }

        // Shortform items are always heroes, wherever they sit in the list.
        if(isHero || contentType == ContentType.TYPE_ASSET_SHORTFORM){
            aoBuilder.isHero(true);
        }

        return aoBuilder.build();
    }

    /**
     * An exact match on a constant's value is returned. A value matching nothing and not
     * containing the shortform value maps to TYPE_UNKNOWN.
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
     * True if any type that was read counts as shortform. Entries whose type failed to read are
     * not considered.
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
     * This is a substring test, so any type containing the shortform value counts. Null or empty
     * is never shortform.
     */
    private static boolean isShortform(final String type) {
        return !TextUtils.isEmpty(type) && type.contains(ContentType.TYPE_ASSET_SHORTFORM.getValue());
    }
}
