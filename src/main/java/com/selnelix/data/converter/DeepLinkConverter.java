package com.selnelix.data.converter;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.model.DeepLinkData;
import com.selnelix.util.ReadableMapConverter;

public final class DeepLinkConverter {

    public static DeepLinkData convert(ReadableMap readableMap) {
        // result must be present. Season and episode numbers are set only when episodeInfo exists;
        // otherwise the builder's defaults stay.
        ReadableMap result = readableMap.getMap("result");

        ReadableMap episodeInfo = null;
        if (result.hasKey("episodeInfo")) {
            episodeInfo = result.getMap("episodeInfo");
        }

        DeepLinkData.Builder builder = DeepLinkData.builder()
                .title(ReadableMapConverter.getString3(result, "title"))
                .endpoint(ReadableMapConverter.getString3(result, "endpoint"))
                .type(ReadableMapConverter.getString3(result, "type"))
                .colorPalette(ColorPalette2.parse(result, "colorPalette"))
                .deepLink(ReadableMapConverter.getString3(result, "deepLink"))
                .sectionNavigation(ReadableMapConverter.getString3(result, "sectionNavigation"))
                .addToWatchlist(ReadableMapConverter.getBoolean3(result, "addToWatchlist"))
                .dcmp(ReadableMapConverter.getString3(result, "DCMP"))
                .action(ReadableMapConverter.getString3(result, "action"))
                .selectedCategoryTitle(ReadableMapConverter.getString3(result, "selectedCategoryTitle"));

        if (episodeInfo != null) {
            builder.seasonNumber(ReadableMapConverter.getInt3(episodeInfo, "seasonNumber"))
                    .episodeNumber(ReadableMapConverter.getInt3(episodeInfo, "episodeNumber"));
        }

        return builder.build();
    }
}
