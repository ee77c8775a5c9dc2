package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.OvpException

/**
 * Passes the item id to the success callback, then reports the OVP error
 */
internal class DownloadErrorCallback(
    private val callbacks: DownloadCallbacks<String, Exception>?,
    private val item: DownloadItem,
    private val impl: DownloadManagerImpl
) : (OvpException) -> Unit {
    override fun invoke(e: OvpException) {
        callbacks?.onSuccess?.invoke(item.id)
        // The success callback gets the item id before the error is reported. With no callbacks,
        // the error is still reported.
        with(impl) {
            reportError(e, item)
        }
    }
}
