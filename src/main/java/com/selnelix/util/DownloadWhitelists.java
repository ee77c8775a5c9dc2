/*
 * Reads the two download classification whitelists held by the React bridge, returning an empty
 * list when the bridge is not loaded or holds no value.
 */
package com.selnelix.util;

import com.facebook.react.bridge.ReadableArray;
import com.selnelix.services.ReactModules;

import java.util.Collections;
import java.util.List;

public class DownloadWhitelists {

    public static List<Object> getKidsDownloadsWhitelist() {
        ReadableArray whitelist = null;

        if (ReactModules.getBridge().isLoaded()) {
            // The value is cast to ReadableArray, so any other stored type throws
            // ClassCastException.
            whitelist = (ReadableArray) ReactModules.getBridge().getValue("kidsDownloadsClassificationWhitelistFilter");
        }
        // The Collections.emptyList() fallback cannot be modified by callers.
        return whitelist != null ? whitelist.toArrayList() : Collections.emptyList();
    }

    public static List<Object> getDownloadsWhitelist() {
        ReadableArray whitelist = null;

        if (ReactModules.getBridge().isLoaded()) {
            whitelist = (ReadableArray) ReactModules.getBridge().getValue("downloadsClassificationWhitelistFilter");
        }

        return whitelist != null ? whitelist.toArrayList() : Collections.emptyList();
    }

}
