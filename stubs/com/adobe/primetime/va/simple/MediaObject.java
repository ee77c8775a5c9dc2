// Stand-in for the Adobe Media Heartbeat SDK's MediaObject (analytics vendor, not served): the values of a media, ad, ad-break, chapter or QoS object.
package com.adobe.primetime.va.simple;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MediaObject {
    private final String kind;
    private final Map<String, Object> values = new HashMap<>();

    MediaObject(String kind) {
        this.kind = kind;
    }

    MediaObject put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String getKind() {
        return kind;
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public Map<String, Object> getValues() {
        return Collections.unmodifiableMap(values);
    }

    @Override
    public String toString() {
        return kind + values;
    }
}
