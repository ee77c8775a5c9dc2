/*
 * Exposes a helper that puts a value into a string map and falls back to the not-available
 * constant. Both public entry points route through dispatch with a selector.
 */
package com.sky.core.player.sdk.addon.adobe;

import ij.DispatchKeys;

import java.util.Map;

public final class AdobeMediaAnalyticsProviderKt {
    /**
     * Same call as putAndDefaultToNA under a different selector.
     */
    public static final String access$putAndDefaultToNA(Map map, String key, String value) {
        return (String) dispatch(343575, map, key, value);
    }

    public static final String putAndDefaultToNA(Map<String, String> map, String key, String value) {
        return (String) dispatch(702088, map, key, value);
    }

    // Selects the implementation by the remainder of the selector against a run-time modulus
    public static Object dispatch(int selector, Object... args) {
        switch (selector % (0xde86398d ^ DispatchKeys.value())) {
            case 1:
                return putAndDefaultToNA((Map) args[0], (String) args[1], (String) args[2]);
            case 2: {
                Map<String, String> map = (Map<String, String>) args[0];
                String key = (String) args[1];
                String value = (String) args[2];
                // Both null and empty strings count as missing. For example, key "genre" with
                // value "" stores AdobeMediaConstants.NotAvailable.getValue(). The map's previous
                // value for that key is returned.
                if (value == null || value.length() == 0) {
                    value = null;
                }
                return map.put(key, value == null ? AdobeMediaConstants.NotAvailable.getValue() : value);
            }
            default:
                // Selectors whose remainder matches no case return null without touching the map.
                return null;
        }
    }
}
