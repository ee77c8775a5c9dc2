/*
 * Declares the download API: a state flow of download items keyed by a string, suspending start
 * and removal calls that report failure through Result, and non-suspending pause and resume by
 * content ID.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import kotlinx.coroutines.flow.StateFlow

public interface DownloadManager {
    public val downloads: StateFlow<Map<String, DownloadItem>>
    public suspend fun startDownload(downloadOptions: DownloadOptions): Result<DownloadItem>
    public fun pauseDownload(contentId: String)
    public fun resumeDownload(contentId: String)
    public suspend fun removeDownload(contentId: String): Result<Unit>
    public suspend fun removeAll(forceRemove: Boolean): Result<Unit>
}
