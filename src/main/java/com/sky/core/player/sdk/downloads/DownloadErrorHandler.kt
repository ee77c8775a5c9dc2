/*
 * Handles an OvpException for one download item by first passing the item's id to the optional
 * success callback, then having the download manager report the error against that item.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.OvpException

/**
 * Download error handler
 */
internal class DownloadErrorHandler(
    private val callbacks: DownloadCallbacks<String, Exception>?,
    private val item: DownloadItem,
    private val impl: DownloadManagerImpl
) : (OvpException) -> Unit {
    override fun invoke(e: OvpException) {
        // If callbacks or onSuccess is null this step is skipped, but the error is still reported.
        callbacks?.onSuccess?.invoke(item.id)
        with(impl) {
            reportError(e, item)
        }
    }
}
