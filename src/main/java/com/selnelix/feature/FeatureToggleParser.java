package com.selnelix.feature;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Iterator;
import java.util.Map;

public class FeatureToggleParser {

    /**
     * Convenience method to lookup a boolean feature toggle based on specified path.
     *
     * @param jsonData JSON data
     * @param path     Navigable path through the JSON tree to the desired value object
     * @return boolean value if node exists at path, defaults to false if not
     */
    public static boolean isEnabledInJson(final String jsonData, final String path) {
        if (jsonData != null) {
            try {
                Map<String, Object> jsonMap = new Gson().fromJson(jsonData, Map.class);
                return toBoolean(lookup(jsonMap, path));
            } catch (JsonSyntaxException e) {
                // Malformed JSON is logged and treated as disabled.
                timber.log.Timber.e(e);
            }
        }
        return false;
    }

    /**
     * Only one level of nesting is followed. For "rnHomepage.rnHomepagePhone" it reads
     * ["rnHomepage"]["rnHomepagePhone"], and segments after the second are ignored. A non-object
     * parent gives null.
     */
    private static Object lookup(final Map jsonMap, final String key) {
        if (key.contains(".")) {
            String[] subkeys = key.split("\\.");
            Object value = jsonMap.get(subkeys[0]);
            if (value instanceof Map) {
                return lookup((Map) value, subkeys[1]);
            } else {
                return null;
            }
        }
        return jsonMap.get(key);
    }

    /**
     * Only real booleans count. The string "true" or the number 1 gives false, and an object is
     * enabled when any nested value is true.
     */
    private static boolean toBoolean(final Object object) {
        if (object instanceof Boolean) {
            return (boolean) object;
        } else if (object instanceof Map) {
            return hasEnabledValue(object);
        } else {
            return false;
        }
    }

    // true if any value, directly or in a nested map, is an enabled boolean
    private static boolean hasEnabledValue(final Object object) {
        boolean nestedEnabledValue = false;
        Map map = (Map) object;
        for (Object obj : map.values()) {
            if (obj instanceof Boolean && (boolean) obj) {
                return true;
            } else if (obj instanceof Map) {
                // An empty object, or one holding only false or non-boolean values, counts as
                // disabled.
                boolean hasEnabled = hasEnabledValue(obj);
                if (hasEnabled || nestedEnabledValue) {
                    nestedEnabledValue = true;
                } else {
                    continue;
                }
            }
        }
        return nestedEnabledValue;
    }
}
