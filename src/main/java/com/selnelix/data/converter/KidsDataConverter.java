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

import timber.log.Timber;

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
            ReadableArray resultArray = ReadableMapConverter.getArray(readableMap, "result", true);

            for (int i = 0; i < resultArray.size(); i++) {
                try {
                    KidsCategoryItem kidsCategoryItem = toKidsCategoryItem(resultArray.getMap(i));
                    categoryItemList.add(kidsCategoryItem);
                } catch (ConverterException exception) {
                    Timber.w(exception);
                }
            }
            // Reached only when the result array was read, so categories stay unset on that
            // failure.
            kidsDataBuilder.categories(categoryItemList);

        } catch (ConverterException e) {
            Timber.e(e);
        }

        return kidsDataBuilder.build();
    }

    /**
     * title, categoryId, identifier, catalogueType and categoryImageTitle are required and throw
     * ConverterException when absent. attributeType is optional, and the rest are read with
     * getString3.
     */
    private static KidsCategoryItem toKidsCategoryItem(ReadableMap readableMap) throws ConverterException {
        String title = ReadableMapConverter.getString(readableMap, "title", true);
        String categoryId = ReadableMapConverter.getString(readableMap, "categoryId", true);
        String identifier = ReadableMapConverter.getString(readableMap, "identifier", true);
        String attributeType = ReadableMapConverter.getString(readableMap, "attributeType", false);
        String catalogueType = ReadableMapConverter.getString(readableMap, "catalogueType", true);
        String categoryImageTitle = ReadableMapConverter.getString(readableMap, "categoryImageTitle", true);
        String categoryImageUrl = ReadableMapConverter.getString(readableMap, "categoryImageUrl");
        // A bad collection entry drops only that entry, not the whole category.
        ArrayList<CatalogItem> collections = toCatalogItems(ReadableMapConverter.getArray(readableMap, "collections"));
        String sectionNavigation = ReadableMapConverter.getString(readableMap, "sectionNavigation");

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
                Timber.w(e);
            }

        }
        return catalogList;
    }

    private static CatalogItem toCatalogItem(ReadableMap collection) throws ConverterException {
       // identifier, channelName, endpoint, title and type are required. seriesEndpoint is
       // optional.
       return CatalogItem.builder().identifier(ReadableMapConverter.getString(collection, "identifier", true))
                .channelName(ReadableMapConverter.getString(collection, "channelName", true))
                .endpoint(ReadableMapConverter.getString(collection, "endpoint", true))
                .seriesEndpoint(ReadableMapConverter.getString(collection, "seriesEndpoint", false))
                .title(ReadableMapConverter.getString(collection, "title", true))
                .type(CatalogDataConverter.toCatalogItemType(ReadableMapConverter.getString(collection, "type", true)))
                .seasonNumber(ReadableMapConverter.getInt(collection, "seasonNumber"))
                .channelImageUrl(ReadableMapConverter.getString(collection, "channelImageUrl"))
                .channelImageUrlAlt(ReadableMapConverter.getString(collection, "channelImageUrlAlt"))
                .episodeNumber(ReadableMapConverter.getInt(collection, "episodeNumber"))
                .classification(ReadableMapConverter.getString(collection, "classification"))
                .landscapeUrl(ReadableMapConverter.getString(collection, "landscapeUrl"))
                .colorPalette(ColorPalette.builder().setPrimaryColor(0).setSecondaryColor(0).setTertiaryColor(0).build())
               .channelLogoHeightPercentage(ReadableMapConverter.getDouble(collection, "channelLogoHeightPercentage"))
               .channelLogoPdpHeightPercentage(ReadableMapConverter.getDouble(collection, "channelLogoPDPHeightPercentage"))
               .providerSeriesId(ReadableMapConverter.getString(collection, "providerSeriesId"))
               .build();
    }
}
