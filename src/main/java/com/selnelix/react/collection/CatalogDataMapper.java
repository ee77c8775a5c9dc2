package com.selnelix.react.collection;

import android.content.res.Resources;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.converter.ColorPaletteConverter;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.CatalogData;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.util.ReadableMapConverter;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.List;

public class CatalogDataMapper {

    /**
     * Any ConverterException leaves items unset. Items are only set after the whole array
     * converts, so one bad entry drops every item, not just that one.
     */
    public static CatalogData toCatalogData(Resources resources, ReadableMap rawData) {
        CatalogData.Builder catalogData = CatalogData.builder();
        List<CatalogItem> items = new ArrayList<>();
        try {
            ReadableArray resultArray = ReadableMapConverter.getArray(rawData, "result", true);
            for (int i = 0; i < resultArray.size(); ++i) {
                items.add(toCatalogItem(resources, resultArray.getMap(i)));
            }
            catalogData.items(items);
        } catch (ConverterException e) {
            // Conversion errors are only logged; the caller still gets a built CatalogData.
            timber.log.Timber.w(e.getMessage());
        }
        return catalogData.build();
    }

    private static CatalogItem toCatalogItem(final Resources resources, final ReadableMap data) {
        final String startTime = ReadableMapConverter.getString(data, "startTimeString");
        final String endTime = ReadableMapConverter.getString(data, "endTimeString");

        return CatalogItem.builder()
                .title(ReadableMapConverter.getString(data, "title"))
                .isNow(ReadableMapConverter.getBoolean(data, "isNow"))
                .colorPalette(ColorPaletteConverter.toColorPalette(data, "colorPalette"))
                .classification(ReadableMapConverter.getString(data, "classification"))
                .posterUrl(ReadableMapConverter.getString(data, "posterUrl"))
                .startEndTime(resources.getString(R.string.item_start_end_time, startTime, endTime))
                .timeInfo(ReadableMapConverter.getString(data, "timeInfoString"))
                .description(ReadableMapConverter.getString(data, "description"))
                .type(CatalogDataConverter.toItemType(ReadableMapConverter.getString(data, "type")))
                .backgroundUrl(ReadableMapConverter.getString(data, "backgroundUrl"))
                .channelImageUrlAlt(ReadableMapConverter.getString(data, "channelImageUrlAlt"))
                .channelImageUrl(ReadableMapConverter.getString(data, "channelImageUrl"))
                .programmeUuid(ReadableMapConverter.getString(data, "programmeUuid"))
                .synopsisAvailability(ReadableMapConverter.getString(data, "synopsisAvailability"))
                .startTimeInSeconds(ReadableMapConverter.getDouble(data, "startTimeInSeconds"))
                .durationInSeconds(ReadableMapConverter.getDouble(data, "durationInSeconds"))
                .serviceKey(ReadableMapConverter.getString(data, "serviceKey"))
                .hasSubtitles(ReadableMapConverter.getBoolean(data, "hasSubtitles"))
                .parentalRatingCode(ReadableMapConverter.getString(data, "parentalRatingCode"))
                .sportsAddToCalendarUrl(ReadableMapConverter.getString(data, "sportsAddToCalendarUrl"))
                .progress((int) (ReadableMapConverter.getDouble(data, "progress") * 100))
                .channelLogoStyle(ReadableMapConverter.getString(data, "channelLogoStyle"))
                .build();
    }
}
