/*
 * Turns a React Native bridge response into CatalogData, building one CatalogItem per entry of its
 * result array. Each item copies fields from the entry's map and adds a start/end text formatted
 * from an app string resource. The item type is converted through CatalogDataConverter.
 */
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

    public static CatalogData toCatalogData(Resources resources, ReadableMap rawData) {
        CatalogData.Builder catalogData = CatalogData.builder();
        List<CatalogItem> items = new ArrayList<>();
        // If reading the result array throws ConverterException, a warning is logged and the
        // catalog is built without any items set, so callers still get an object rather than an
        // exception.
        try {
            ReadableArray resultArray = ReadableMapConverter.getArray(rawData, "result", true);
            for (int i = 0; i < resultArray.size(); ++i) {
                items.add(toCatalogItem(resources, resultArray.getMap(i)));
            }
            catalogData.items(items);
        } catch (ConverterException e) {
            timber.log.Timber.w(e.getMessage());
        }
        return catalogData.build();
    }

    private static CatalogItem toCatalogItem(final Resources resources, final ReadableMap data) {
        // The start and end strings are read once because they feed both the subtitle and their
        // own fields.
        final String startTime = ReadableMapConverter.getString(data, "startTimeString");
        final String endTime = ReadableMapConverter.getString(data, "endTimeString");

        // Several entry keys differ from the builder names: posterUrl becomes the portrait image,
        // backgroundUrl the landscape image, channelImageUrlAlt the light logo, and
        // parentalRatingCode the certificate.
        return CatalogItem.builder()
                .setTitle(ReadableMapConverter.getString(data, "title"))
                .isNow(ReadableMapConverter.getBoolean(data, "isNow"))
                .setColorPalette(ColorPaletteConverter.fromMap(data, "colorPalette"))
                .setClassification(ReadableMapConverter.getString(data, "classification"))
                .setPortraitImageUrl(ReadableMapConverter.getString(data, "posterUrl"))
                .setSubText(resources.getString(R.string.item_start_end_time, startTime, endTime))
                .setStartTimeString(startTime)
                .setEndTimeString(endTime)
                .setTimeLeft(ReadableMapConverter.getString(data, "timeInfoString"))
                .setSynopsisLong(ReadableMapConverter.getString(data, "description"))
                .setType(CatalogDataConverter.toItemType(ReadableMapConverter.getString(data, "type")))
                .setLandscapeImageUrl(ReadableMapConverter.getString(data, "backgroundUrl"))
                .setChannelLogoUrlLight(ReadableMapConverter.getString(data, "channelImageUrlAlt"))
                .setChannelLogoUrlDark(ReadableMapConverter.getString(data, "channelImageUrl"))
                .setProgramUuid(ReadableMapConverter.getString(data, "programmeUuid"))
                .setSynopsisAvailability(ReadableMapConverter.getString(data, "synopsisAvailability"))
                .setStartTimeSeconds(ReadableMapConverter.getDouble(data, "startTimeInSeconds"))
                .setDurationSeconds(ReadableMapConverter.getDouble(data, "durationInSeconds"))
                .setServiceKey(ReadableMapConverter.getString(data, "serviceKey"))
                .setSubtitles(ReadableMapConverter.getBoolean(data, "hasSubtitles"))
                .setCertificate(ReadableMapConverter.getString(data, "parentalRatingCode"))
                .setSportsAddToCalendarUrl(ReadableMapConverter.getString(data, "sportsAddToCalendarUrl"))
                .setProgress((int) (ReadableMapConverter.getDouble(data, "progress") * 100))
                .setChannelLogoStyle(ReadableMapConverter.getString(data, "channelLogoStyle"))
                .build();
    }
}
