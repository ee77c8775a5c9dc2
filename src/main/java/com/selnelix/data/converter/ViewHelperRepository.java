package com.selnelix.data.converter;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.util.ReadableMapConverter;
import com.selnelix.view.activity.PdpLinearActivity;
import com.selnelix.view.model.LinearViewModel;

public class ViewHelperRepository {

    private Context context;

    public ViewHelperRepository(Context context) {
        this.context = context;
    }

    /**
     * Maps one linear schedule item. context is used only to decide on the calendar button.
     */
    public LinearViewModel toLinearViewModel(ReadableMap item) {
        return LinearViewModel.builder()
                .title(ReadableMapConverter.getString3(item, "title"))
                .backgroundUrl(ReadableMapConverter.getString3(item, "backgroundUrl"))
                .channelName(ReadableMapConverter.getString3(item, "channelName"))
                .serviceKey(ReadableMapConverter.getString3(item, "serviceKey"))
                .channelImageUrl(ReadableMapConverter.getString3(item, "channelImageUrl"))
                .channelImageUrlAlt(ReadableMapConverter.getString3(item, "channelImageUrlAlt"))
                .listAvailability(ReadableMapConverter.getString3(item, "listAvailability"))
                .certificate(ReadableMapConverter.getString3(item, "certificate"))
                .hasSubtitles(ReadableMapConverter.getBoolean3(item, "hasSubtitles"))
                .synopsis(ReadableMapConverter.getString3(item, "synopsis"))
                .progress((int)(ReadableMapConverter.getDouble3(item, "progress") * 100))
                .nowAndNextUrl(ReadableMapConverter.getString3(item, "nowAndNextUrl"))
                .isNow(ReadableMapConverter.getBoolean3(item, "isNow"))
                .programmeUuid(ReadableMapConverter.getString3(item, "programmeUuid"))
                .startTimeInSeconds(ReadableMapConverter.getDouble3(item, "startTimeInSeconds"))
                .durationInSeconds(ReadableMapConverter.getDouble3(item, "durationInSeconds"))
                .synopsisAvailability(ReadableMapConverter.getString3(item, "synopsisAvailability"))
                .classification(ReadableMapConverter.getString3(item, "classification"))
                .startTimeString(ReadableMapConverter.getString3(item, "startTimeString"))
                .endTimeString(ReadableMapConverter.getString3(item, "endTimeString"))
                .dayLabel(ReadableMapConverter.getString3(item, "dayLabel"))
                .colorPalette(ColorPalette2.parse(item, "colorPalette"))
                .sportsAddToCalendarUrl(ReadableMapConverter.getString3(item, "sportsAddToCalendarUrl"))
                .showCalendarButton(PdpLinearActivity.canShowCalendarButton(context,
                        ReadableMapConverter.getString3(item, "classification"),
                        !ReadableMapConverter.getBoolean3(item, "isNow")))
                .streamFormat(StreamFormatConverter.toHdLinearFormat(item))
                .build();
    }
}
