/*
 * Reports a cold profile from the coldProfile flag of the first entry in a response's result
 * array.
 */
package com.selnelix.data.converter;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.util.ReadableMapConverter;

public class ColdProfileChecker {

    public static boolean isColdProfile(ReadableMap map) {
        // The result is false when result is missing or empty, when the first entry lacks
        // coldProfile, or when reading result throws ConverterException; later entries are
        // ignored.
        boolean hasColdProfile = false;
        try {
            ReadableArray result = ReadableMapConverter.getArray(map, "result");
            if (result != null && result.size() > 0) {
                ReadableMap data = result.getMap(0);
                if (data.hasKey("coldProfile")) {
                    hasColdProfile = data.getBoolean("coldProfile");
                }
            }
        } catch (ConverterException e) {
            // not cold user
        }
        return hasColdProfile;
    }
}
