package com.sky.core.player.sdk.downloads;

/**
 * A download manager whose requirements can be re-evaluated on demand.
 */
public interface DownloadManagerRequirementsAware extends DownloadManager {

    /**
     * Force a refresh of the requirements.
     */
    void refreshRequirements();
    Object dispatch(int p0, Object... p1);
}
