package com.selnelix.downloads;

/**
 * Told after a download changes so that it can load its data again (ParentalControlLoader fetches
 * the parental control settings anew).
 */
public interface DownloadUpdateHandler {
    void load();
}
