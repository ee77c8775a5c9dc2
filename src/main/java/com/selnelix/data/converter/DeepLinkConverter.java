/*
 * Builds DeepLinkData from the result map of a deep-link response, reading flat fields, the
 * palette, and optional season and episode numbers.
 */
package com.selnelix.data.converter;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.model.DeepLinkData;
import com.selnelix.util.ReadableMapConverter;

public final class DeepLinkConverter {

    public static DeepLinkData convert(ReadableMap readableMap) {
        // The response must carry a result map; every field below is read from it, not from the
        // outer map.
        ReadableMap result = readableMap.getMap("result");

        ReadableMap episodeInfo = null;
        if (result.hasKey("episodeInfo")) {
            episodeInfo = result.getMap("episodeInfo");
        }

        // The palette comes from result's colorPalette entry through ColorPaletteConverter, and
        // the DCMP value is stored as the omniture field.
        DeepLinkData.Builder builder = DeepLinkData.builder()
                .setTitle(ReadableMapConverter.getString(result, "title"))
                .setEndpoint(ReadableMapConverter.getString(result, "endpoint"))
                .setType(ReadableMapConverter.getString(result, "type"))
                .setColorPalette(ColorPaletteConverter.fromMap(result, "colorPalette"))
                .setDeeplink(ReadableMapConverter.getString(result, "deepLink"))
                .setSectionNavigation(ReadableMapConverter.getString(result, "sectionNavigation"))
                .setAddToWatchlist(ReadableMapConverter.getBoolean(result, "addToWatchlist"))
                .setOmniture(ReadableMapConverter.getString(result, "DCMP"))
                .setAction(ReadableMapConverter.getString(result, "action"))
                .setSelectedCategoryTitle(ReadableMapConverter.getString(result, "selectedCategoryTitle"));

        // Season and episode numbers are set only when episodeInfo exists; otherwise they keep the
        // builder's defaults.
        if (episodeInfo != null) {
            builder.setSeasonNumber(ReadableMapConverter.getInt(episodeInfo, "seasonNumber"))
                    .setEpisodeNumber(ReadableMapConverter.getInt(episodeInfo, "episodeNumber"));
        }

        return builder.build();
    }
}
