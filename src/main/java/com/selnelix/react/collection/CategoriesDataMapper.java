/*
 * Converts a bridge response into CategoriesData with one CategoriesItem per entry of the result
 * array. Each item takes its channel name, schedule and image links, service key, promo flag and
 * classification from the entry, and starts unselected.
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

public class CategoriesDataMapper {

    public static CategoriesData toCategoriesData(ReadableMap rawData) {
        CategoriesData.Builder categoriesData = CategoriesData.builder();
        List<CategoriesItem> listItems = new ArrayList<>();
        // A ConverterException while reading the result array is logged and leaves the builder
        // without items, so an object is still returned.
        try {
            ReadableArray resultArray = ReadableMapConverter.getArray(rawData, "result", true);
            // Entries are kept in the response's order.
            for (int i = 0; i < resultArray.size(); ++i) {
                listItems.add(toCategoriesItem(resultArray.getMap(i)));
            }
            categoriesData.items(listItems);
        } catch (ConverterException e) {
            timber.log.Timber.w(e.getMessage());
        }
        return categoriesData.build();
    }

    private static CategoriesItem toCategoriesItem(ReadableMap data) {
        CategoriesItem.Builder resultItemBuilder = CategoriesItem.builder();

        String channelName = ReadableMapConverter.getString(data, "channelName");
        String scheduleUrl = ReadableMapConverter.getString(data, "scheduleUrl");
        String channelImageUrl = ReadableMapConverter.getString(data, "channelImageUrl");
        String serviceKey = ReadableMapConverter.getString(data, "serviceKey");
        boolean promo = ReadableMapConverter.getBoolean(data, "promo");
        String classification = ReadableMapConverter.getString(data, "classification");

        return resultItemBuilder
                .channelName(channelName)
                .scheduleUrl(scheduleUrl)
                .channelImageUrl(channelImageUrl)
                .serviceKey(serviceKey)
                .promo(promo)
                .selected(false)
                .classification(classification)
                .build();
    }
}
