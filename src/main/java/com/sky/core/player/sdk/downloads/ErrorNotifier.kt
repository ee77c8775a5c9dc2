/*
 * Delivers a fixed download error later: the error is captured at construction and passed to the
 * callbacks' onError handler on every invocation.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError

/**
 * Error notification handler
 */
internal class ErrorNotifier(
    private val callbacks: DownloadCallbacks<DownloadItem, DownloadError>,
    private val error: DownloadError
) : () -> Unit {
    override fun invoke() {
        callbacks.onError(error)
    }
}
