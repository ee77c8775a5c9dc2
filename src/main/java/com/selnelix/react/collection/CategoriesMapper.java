/*
 * Turns the React Native categories reply into CategoriesData. It reads the "categories" array
 * inside "result" and converts each entry into a CategoriesItem. Entries that throw a
 * ConverterException are logged at debug level and skipped. If "result" or its array cannot be
 * read, the error is logged and the data is built without calling categories(...) on the builder.
 */
package com.selnelix.react.collection;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.CategoriesData;
import com.selnelix.data.model.CategoriesItem;
import com.selnelix.util.ReadableMapConverter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class CategoriesMapper {

    public static CategoriesData toCategoriesData(ReadableMap map) {
        final List<CategoriesItem> categories = new ArrayList<>();
        final CategoriesData.Builder builder = CategoriesData.builder();
        try {
            ReadableArray array = ReadableMapConverter
                    .getArray(ReadableMapConverter.getMap(map, "result", true), "categories", true);
            // The try inside the loop keeps one bad entry from discarding the rest, so three
            // entries with one failure give two items.
            for (int i = 0; i < array.size(); i++) {
                try {
                    categories.add(toCategoriesItem(array.getMap(i)));
                } catch (ConverterException e) {
                    Timber.d(e.getMessage());
                }
            }
            builder.categories(categories);
        } catch (ConverterException e) {
            Timber.e(e.getMessage());
        }
        return builder.build();
    }

    /**
     * A ConverterException from any read here is caught by the loop in toCategoriesData, which
     * drops only this entry.
     */
    private static CategoriesItem toCategoriesItem(ReadableMap categoryMap) {
        String endpoint = ReadableMapConverter.getString(categoryMap, "endpoint", true);
        String channelImageUrlAlt = ReadableMapConverter.getString(categoryMap, "channelImageUrlAlt", false);
        String title = ReadableMapConverter.getString(categoryMap, "title", true);
        String identifier = ReadableMapConverter.getString(categoryMap, "identifier", true);
        String type = ReadableMapConverter.getString(categoryMap, "type", true);
        boolean isPromo = ReadableMapConverter.getBoolean(categoryMap, "promo");
        final String collectionId = ReadableMapConverter.getString(categoryMap, "collectionId", false);
        final String linkId = ReadableMapConverter.getString(categoryMap, "linkId", false);
        final String renderHint = ReadableMapConverter.getString(categoryMap, "renderHint", true);
        final int itemsCount = ReadableMapConverter.getInt(categoryMap, "itemsCount", false);

        // portrait is true only when renderHint equals "portrait" exactly, with case counting.
        // Calling equals on the literal never dereferences renderHint.
        return CategoriesItem.builder()
                .endpoint(endpoint)
                .channelImageUrlAlt(channelImageUrlAlt)
                .identifier(identifier)
                .type(type)
                .title(title)
                .collectionId(collectionId)
                .linkId(linkId)
                .promo(isPromo)
                .itemsCount(itemsCount)
                .portrait("portrait".equals(renderHint))
                .build();
    }
}
