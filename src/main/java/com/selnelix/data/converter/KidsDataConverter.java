package com.selnelix.data.converter;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.react.collection.CatalogDataConverter;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.KidsCategoryItem;
import com.selnelix.data.model.KidsData;
import com.selnelix.util.ReadableMapConverter;

import logging.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class KidsDataConverter {

    /**
     * Never throws. A missing result array logs an error and returns KidsData without categories
     * set. A bad category is logged and skipped, and the rest are kept.
     */
    public static KidsData toKidsData(ReadableMap readableMap) {
        KidsData.Builder kidsDataBuilder = KidsData.builder();
        List<KidsCategoryItem> categoryItemList = new ArrayList<>();
        try {
            ReadableArray resultArray = ReadableMapConverter.getArray2(readableMap, "result", true);

            for (int i = 0; i < resultArray.size(); i++) {
                try {
                    KidsCategoryItem kidsCategoryItem = toKidsCategoryItem(resultArray.getMap(i));
                    categoryItemList.add(kidsCategoryItem);
                } catch (ConverterException exception) {
                    Logger.warn(exception);
                }
            }
            // Reached only when the result array was read, so categories stay unset on that
            // failure.
            kidsDataBuilder.categories(categoryItemList);

        } catch (ConverterException e) {
            Logger.error(e);
        }

        return kidsDataBuilder.build();
    }

    /**
     * title, categoryId, identifier, catalogueType and categoryImageTitle are required and throw
     * ConverterException when absent. attributeType is optional, and the rest are read with
     * getString3.
     */
    private static KidsCategoryItem toKidsCategoryItem(ReadableMap readableMap) throws ConverterException {
        String title = ReadableMapConverter.getString2(readableMap, "title", true);
        String categoryId = ReadableMapConverter.getString2(readableMap, "categoryId", true);
        String identifier = ReadableMapConverter.getString2(readableMap, "identifier", true);
        String attributeType = ReadableMapConverter.getString2(readableMap, "attributeType", false);
        String catalogueType = ReadableMapConverter.getString2(readableMap, "catalogueType", true);
        String categoryImageTitle = ReadableMapConverter.getString2(readableMap, "categoryImageTitle", true);
        String categoryImageUrl = ReadableMapConverter.getString3(readableMap, "categoryImageUrl");
        // A bad collection entry drops only that entry, not the whole category.
        ArrayList<CatalogItem> collections = toCatalogItems(ReadableMapConverter.getArray3(readableMap, "collections"));
        String sectionNavigation = ReadableMapConverter.getString3(readableMap, "sectionNavigation");

        return KidsCategoryItem.builder()
                .categoryId(categoryId)
                .identifier(identifier)
                .catalogueType(catalogueType)
                .attributeType(attributeType)
                .title(title)
                .categoryImageTitle(categoryImageTitle)
                .categoryImageUrl(categoryImageUrl)
                .sectionNavigation(sectionNavigation)
                .collections(collections)
                .build();

    }


    /**
     * Each entry is converted on its own. Failures are logged and skipped, so the list can be
     * shorter than the input or empty.
     */
    private static ArrayList<CatalogItem> toCatalogItems(ReadableArray items) {
        ArrayList<CatalogItem> catalogList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            try {
                CatalogItem catalogItem = toCatalogItem(items.getMap(i));
                catalogList.add(catalogItem);
            } catch (ConverterException e) {
                Logger.warn(e);
            }

        }
        return catalogList;
    }

    private static CatalogItem toCatalogItem(ReadableMap collection) throws ConverterException {
       // identifier, channelName, endpoint, title and type are required. seriesEndpoint is
       // optional.
       return CatalogItem.builder().identifier(ReadableMapConverter.getString2(collection, "identifier", true))
                .channelName(ReadableMapConverter.getString2(collection, "channelName", true))
                .endpoint(ReadableMapConverter.getString2(collection, "endpoint", true))
                .seriesEndpoint(ReadableMapConverter.getString2(collection, "seriesEndpoint", false))
                .title(ReadableMapConverter.getString2(collection, "title", true))
                .type(CatalogDataConverter.toCatalogItemType(ReadableMapConverter.getString2(collection, "type", true)))
                .seasonNumber(ReadableMapConverter.getInt3(collection, "seasonNumber"))
                .channelImageUrl(ReadableMapConverter.getString3(collection, "channelImageUrl"))
                .channelImageUrlAlt(ReadableMapConverter.getString3(collection, "channelImageUrlAlt"))
                .episodeNumber(ReadableMapConverter.getInt3(collection, "episodeNumber"))
                .classification(ReadableMapConverter.getString3(collection, "classification"))
                .landscapeUrl(ReadableMapConverter.getString3(collection, "landscapeUrl"))
                .colorPalette(ColorPalette.builder().primary(0).secondary(0).primaryForDarkBackground(0).build())
               .channelLogoHeightPercentage(ReadableMapConverter.getDouble3(collection, "channelLogoHeightPercentage"))
               .channelLogoPdpHeightPercentage(ReadableMapConverter.getDouble3(collection, "channelLogoPDPHeightPercentage"))
               .providerSeriesId(ReadableMapConverter.getString3(collection, "providerSeriesId"))
               .build();
    }
}
