package com.selnelix.datalayer.metadata;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.services.ReactModules;

/**
 * Reads optional fields from a React Native map; a missing object or nested map is not an error
 * and falls back to a default instead.
 */
public class ContentInfoReader {

    /**
     * Retrieves classification provided contentInfo key inside contentObject
     *
     * @param contentObject content object
     * @param contentInfoKey contentInfo key
     * @return classification
     */
    public String readClassification(ReadableMap contentObject, String contentInfoKey) {
        if (contentObject != null) {
            ReadableMap contentInfo = contentObject.getMap(contentInfoKey);

            if (contentInfo != null) {
                return contentInfo.getString("classification");
            }
        }
        // Missing classification gives null, unlike readContentTypeLabel, which falls back to a
        // single space.
        return null;
    }

    /**
     * Retrieves the label for the contentTypeLabelKey specified inside contentInfo key of contentObject.
     *
     * @param contentObject content object
     * @param contentInfoKey contentInfo key
     * @return contentType label, or a single space when none is available
     */
    public String readContentTypeLabel(ReadableMap contentObject, String contentInfoKey) {
        if (contentObject != null) {
            ReadableMap contentInfo = contentObject.getMap(contentInfoKey);
            // A missing contentInfo map leaves labelKey null, so the method returns the space
            // fallback.
            String labelKey = contentInfo != null ? contentInfo.getString("contentTypeLabelKey") : null;

            if (labelKey != null) {
                return ReactModules.getLocaliser().getLabel(labelKey);
            }
        }
        // The fallback is a single space, never null or empty.
        return " ";
    }
}
