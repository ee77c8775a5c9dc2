/*
 * Maps one linear item map into a LinearViewModel, mostly key for key. Progress is scaled, the
 * palette and stream format are converted by helper converters, and PdpLinearActivity decides the
 * calendar-button flag using the stored context.
 */
package com.selnelix.data.converter;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.util.ReadableMapConverter;
import com.selnelix.view.activity.PdpLinearActivity;
import com.selnelix.view.model.LinearViewModel;

public class ViewHelperRepository {

    /**
     * Needed only for the calendar-button check.
     */
    private Context context;

    public ViewHelperRepository(Context context) {
        this.context = context;
    }

    /**
     * The palette is read from the item's colorPalette entry, and StreamFormatConverter derives
     * the HD linear stream format from the whole item map rather than from one key.
     */
    public LinearViewModel toLinearViewModel(ReadableMap item) {
        // Progress is multiplied by 100 and truncated to int, so 0.456 gives 45. classification is
        // read twice, once as a field and once for the calendar check, which receives the negation
        // of isNow, so a non-live item passes true.
        return LinearViewModel.builder()
                .title(ReadableMapConverter.getString(item, "title"))
                .backgroundUrl(ReadableMapConverter.getString(item, "backgroundUrl"))
                .channelName(ReadableMapConverter.getString(item, "channelName"))
                .serviceKey(ReadableMapConverter.getString(item, "serviceKey"))
                .channelImageUrl(ReadableMapConverter.getString(item, "channelImageUrl"))
                .channelImageUrlAlt(ReadableMapConverter.getString(item, "channelImageUrlAlt"))
                .listAvailability(ReadableMapConverter.getString(item, "listAvailability"))
                .certificate(ReadableMapConverter.getString(item, "certificate"))
                .hasSubtitles(ReadableMapConverter.getBoolean(item, "hasSubtitles"))
                .synopsis(ReadableMapConverter.getString(item, "synopsis"))
                .progress((int)(ReadableMapConverter.getDouble(item, "progress") * 100))
                .nowAndNextUrl(ReadableMapConverter.getString(item, "nowAndNextUrl"))
                .isNow(ReadableMapConverter.getBoolean(item, "isNow"))
                .programmeUuid(ReadableMapConverter.getString(item, "programmeUuid"))
                .startTimeInSeconds(ReadableMapConverter.getDouble(item, "startTimeInSeconds"))
                .durationInSeconds(ReadableMapConverter.getDouble(item, "durationInSeconds"))
                .synopsisAvailability(ReadableMapConverter.getString(item, "synopsisAvailability"))
                .classification(ReadableMapConverter.getString(item, "classification"))
                .startTimeString(ReadableMapConverter.getString(item, "startTimeString"))
                .endTimeString(ReadableMapConverter.getString(item, "endTimeString"))
                .dayLabel(ReadableMapConverter.getString(item, "dayLabel"))
                .colorPalette(ColorPaletteConverter.fromMap(item, "colorPalette"))
                .sportsAddToCalendarUrl(ReadableMapConverter.getString(item, "sportsAddToCalendarUrl"))
                .showCalendarButton(PdpLinearActivity.canShowCalendarButton(context,
                        ReadableMapConverter.getString(item, "classification"),
                        !ReadableMapConverter.getBoolean(item, "isNow")))
                .streamFormat(StreamFormatConverter.toHdLinearFormat(item))
                .build();
    }
}
