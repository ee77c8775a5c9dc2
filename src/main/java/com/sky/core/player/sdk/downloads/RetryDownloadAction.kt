/*
 * Restarts a download by calling the manager's startDownload again with the same request and
 * callbacks. StartDownloadAction passes it to runWithRetry as the retry action.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError
import pm.DownloadRequest

/**
 * Retry action handler
 */
internal class RetryDownloadAction(
    private val impl: DownloadManagerImpl,
    private val request: DownloadRequest,
    private val callbacks: DownloadCallbacks<DownloadItem, DownloadError>
) : () -> Unit {
    override fun invoke() {
        impl.startDownload(request, callbacks)
    }
}
