/*
 * Receives download callbacks: progress and state changes carry the affected DownloadItem, while
 * failures carry only a DownloadError.
 */
package com.sky.core.player.sdk.downloads;

import com.sky.core.player.sdk.common.downloads.DownloadItem;
import com.sky.core.player.sdk.exception.DownloadError;

import org.jetbrains.annotations.NotNull;

public interface DownloadObserver {

    void onProgressUpdate(@NotNull DownloadItem item);

    void onDownloadStateChanged(@NotNull DownloadItem item);

    void onDownloadError(@NotNull DownloadError error);

    Object dispatch(int p0, Object... p1);
}
