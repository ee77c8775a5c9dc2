/*
 * Runs a download request through the manager's runWithRetry. It passes the request, the callbacks
 * and a RetryDownloadAction built from those same values, so a retry calls startDownload with
 * identical arguments.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError
import pm.DownloadRequest

/**
 * Start download action with retry support
 */
internal class StartDownloadAction(
    private val impl: DownloadManagerImpl,
    private val request: DownloadRequest,
    private val callbacks: DownloadCallbacks<DownloadItem, DownloadError>
) : () -> Unit {
    override fun invoke() {
        with(impl) {
            runWithRetry(
                request = request,
                callbacks = callbacks,
                action = RetryDownloadAction(impl, request, callbacks)
            )
        }
    }
}
