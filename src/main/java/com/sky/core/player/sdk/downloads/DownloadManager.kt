package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem
import downloadoptions.DownloadOptions
import kotlinx.coroutines.flow.i0_2

/**
 * Start and both removals suspend and return Result; pause and resume return nothing.
 */
public interface DownloadManager {
    public val downloads: i0_2<Map<String, DownloadItem>>
    public suspend fun startDownload(downloadOptions: DownloadOptions): Result<DownloadItem>
    public fun pauseDownload(contentId: String)
    public fun resumeDownload(contentId: String)
    public suspend fun removeDownload(contentId: String): Result<Unit>
    public suspend fun removeAll(forceRemove: Boolean): Result<Unit>
}
