/*
 * Builds a Series from a MyTvItem, using its title for both title and seriesTitle; fields not set
 * here keep the builder's defaults.
 */
package com.selnelix.data.converter;

import com.selnelix.data.model.MyTvItem;
import com.selnelix.data.model.Series;

public final class MyTvConverter {

    public static Series toSeries(MyTvItem myTvItem) {
        return Series.builder()
                .endpoint(myTvItem.getEndpoint())
                .title(myTvItem.getTitle())
                .seriesTitle(myTvItem.getTitle())
                .channelName(myTvItem.getChannelName())
                .classification(myTvItem.getClassification())
                .colorPalette(myTvItem.getColorPalette())
                .build();
    }
}
