package com.selnelix.downloads;

import com.selnelix.downloads.model.DrmContentInfo;

/**
 * The progress that download screens and notifications show for a download.
 */
public final class DownloadProgressHelper {

    private DownloadProgressHelper() {
    }

    /**
     * The share of the content downloaded so far, in percent, from the byte counts of the DRM download
     * queue's progress reports (0 before the first report).
     */
    public static int getDownloadProgress(DrmContentInfo info) {
        return info.getTotalBytes() > 0 ? (int) (info.getDownloadedBytes() * 100 / info.getTotalBytes()) : 0;
    }
}
