package com.selnelix.downloads;

import com.selnelix.downloads.model.DrmContentInfo;

/**
 * The progress that download screens and notifications show for a download.
 */
public final class DownloadProgressHelper {

    private DownloadProgressHelper() {
    }

    /**
     * The share of the content downloaded so far, in percent, as the DRM download queue reports it.
     */
    public static int getDownloadProgress(DrmContentInfo info) {
        return info.getPercentComplete();
    }
}
