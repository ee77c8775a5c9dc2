package com.selnelix.player.adsmart;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One AdSmart failover log entry: its values by name, in the order they were given.
 */
public class AdSmartLogEvent {

    private final Map<String, String> values;

    public AdSmartLogEvent(final Map<String, String> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
