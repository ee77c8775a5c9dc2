/*
 * Builds the maps sent for download events. Each map holds the download id as a string and the
 * given status, plus either a progress value or an error message.
 */
package com.selnelix.data.converter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.react.mapper.DownloadField;
import com.selnelix.downloads.DownloadProgressHelper;

public class DownloadEventFormatter {

    public static WritableMap formatProgress(DownloadContentInfo actionInfo, String event) {
        WritableMap params = Arguments.createMap();
        DrmContentInfo contentInfo = actionInfo.getDrmContentInfo();
        params.putString(DownloadField.DOWNLOAD_ID.getKey(), String.valueOf(contentInfo.getId()));
        params.putString(DownloadField.STATUS.getKey(), event);
        // Progress is computed from the DRM content info by DownloadProgressHelper, not carried in
        // the event.
        params.putInt(DownloadField.PROGRESS.getKey(), DownloadProgressHelper.getDownloadProgress(contentInfo));
        return params;
    }

    public static WritableMap formatError(DownloadContentInfo actionInfo, String event) {
        WritableMap params = Arguments.createMap();
        Throwable throwable = actionInfo.getError();
        params.putString(DownloadField.DOWNLOAD_ID.getKey(), String.valueOf(actionInfo.getDrmContentInfo().getId()));
        params.putString(DownloadField.STATUS.getKey(), event);
        // Without a throwable the message is "UNKNOWN"; with one, its getMessage value is used as
        // is.
        params.putString(DownloadField.MESSAGE.getKey(), (throwable != null) ? throwable.getMessage() : "UNKNOWN");
        return params;
    }
}
