package com.selnelix.mappers.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.selnelix.player.adsmart.AdSmartLogEvent;

import java.util.Map;

/**
 * Turns an AdSmart log event into the key/value map that crosses the bridge to JS.
 */
public class AdSmartLogEventConverter {

    private final AdSmartLogEvent event;

    public AdSmartLogEventConverter(final AdSmartLogEvent event) {
        this.event = event;
    }

    public ReadableMap toReadableMap() {
        final WritableMap map = Arguments.createMap();
        for (Map.Entry<String, String> value : event.getValues().entrySet()) {
            map.putString(value.getKey(), value.getValue());
        }
        return map;
    }
}
