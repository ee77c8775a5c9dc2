/*
 * Converts a kids response into KidsData: each entry of result becomes a category, and each
 * category's collections become catalog items. Conversion failures are caught at two levels, per
 * category and per catalog item, so one malformed entry is logged and dropped while its siblings
 * survive. A failure reading result itself is logged as an error, and KidsData is then built
 * without categories being set.
 */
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

    public static KidsData toKidsData(ReadableMap readableMap) {
        KidsData.Builder kidsDataBuilder = KidsData.builder();
        List<KidsCategoryItem> categoryItemList = new ArrayList<>();
        try {
            // Read with the required flag set; if this throws, both the loop and the categories
            // call below are skipped.
            ReadableArray resultArray = ReadableMapConverter.getArray(readableMap, "result", true);

            for (int i = 0; i < resultArray.size(); i++) {
                // Each entry has its own try block. With three entries where the second throws,
                // the list holds the first and third, and a warning is logged.
                try {
                    KidsCategoryItem kidsCategoryItem = toKidsCategoryItem(resultArray.getMap(i));
                    categoryItemList.add(kidsCategoryItem);
                } catch (ConverterException exception) {
                    Timber.w(exception);
                }
            }
            kidsDataBuilder.categories(categoryItemList);

        } catch (ConverterException e) {
            Timber.e(e);
        }

        return kidsDataBuilder.build();
    }

    /**
     * Any ConverterException from the reads below propagates, so toKidsData drops the whole
     * category.
     */
    private static KidsCategoryItem toKidsCategoryItem(ReadableMap readableMap) throws ConverterException {
        String title = ReadableMapConverter.getString(readableMap, "title", true);
        String categoryId = ReadableMapConverter.getString(readableMap, "categoryId", true);
        String identifier = ReadableMapConverter.getString(readableMap, "identifier", true);
        // attributeType is the one string passed false; categoryImageUrl and sectionNavigation use
        // the flagless form.
        String attributeType = ReadableMapConverter.getString(readableMap, "attributeType", false);
        String catalogueType = ReadableMapConverter.getString(readableMap, "catalogueType", true);
        String categoryImageTitle = ReadableMapConverter.getString(readableMap, "categoryImageTitle", true);
        String categoryImageUrl = ReadableMapConverter.getString(readableMap, "categoryImageUrl");
        ArrayList<CatalogItem> collections = toCatalogItems(ReadableMapConverter.getArray(readableMap, "collections"));
        String sectionNavigation = ReadableMapConverter.getString(readableMap, "sectionNavigation");

        // Field names change on the way: identifier becomes slug, categoryImageUrl becomes
        // imageUrl, and sectionNavigation becomes sectionId.
        return KidsCategoryItem.builder()
                .categoryId(categoryId)
                .slug(identifier)
                .catalogueType(catalogueType)
                .attributeType(attributeType)
                .title(title)
                .categoryImageTitle(categoryImageTitle)
                .imageUrl(categoryImageUrl)
                .sectionId(sectionNavigation)
                .catalogItems(collections)
                .build();

    }


    /**
     * Uses the same skip-on-failure pattern as the category loop: a catalog item that throws is
     * logged as a warning and left out, and the rest keep their order.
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

    /**
     * identifier, channelName, endpoint, title and type are read with the required flag;
     * seriesEndpoint is read with it off.
     */
    private static CatalogItem toCatalogItem(ReadableMap collection) throws ConverterException {
       // The palette is fixed at zero for all three colours rather than read from the collection.
       // channelImageUrl feeds the dark logo and channelImageUrlAlt the light one, and
       // CatalogDataConverter maps type to an item type.
       return CatalogItem.builder().setIdentifier(ReadableMapConverter.getString(collection, "identifier", true))
                .setChannelName(ReadableMapConverter.getString(collection, "channelName", true))
                .setEndpoint(ReadableMapConverter.getString(collection, "endpoint", true))
                .setSeriesEndpoint(ReadableMapConverter.getString(collection, "seriesEndpoint", false))
                .setTitle(ReadableMapConverter.getString(collection, "title", true))
                .setType(CatalogDataConverter.toItemType(ReadableMapConverter.getString(collection, "type", true)))
                .setSeasonNumber(ReadableMapConverter.getInt(collection, "seasonNumber"))
                .setChannelLogoUrlDark(ReadableMapConverter.getString(collection, "channelImageUrl"))
                .setChannelLogoUrlLight(ReadableMapConverter.getString(collection, "channelImageUrlAlt"))
                .setEpisodeNumber(ReadableMapConverter.getInt(collection, "episodeNumber"))
                .setClassification(ReadableMapConverter.getString(collection, "classification"))
                .setLandscapeImageUrl(ReadableMapConverter.getString(collection, "landscapeUrl"))
                .setColorPalette(ColorPalette.builder().setPrimaryColor(0).setSecondaryColor(0).setTertiaryColor(0).build())
               .setChannelLogoHeightPercentage(ReadableMapConverter.getDouble(collection, "channelLogoHeightPercentage"))
               .setChannelLogoPdpHeightPercentage(ReadableMapConverter.getDouble(collection, "channelLogoPDPHeightPercentage"))
               .setProviderSeriesId(ReadableMapConverter.getString(collection, "providerSeriesId"))
               .build();
    }
}
