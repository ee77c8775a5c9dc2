/*
 * Extends DownloadManager with a stop operation and key-based member dispatch.
 */
package com.sky.core.player.sdk.downloads;

public interface DownloadManagerStoppable extends DownloadManager {

    void stop();
    Object dispatch(int p0, Object... p1);
}
