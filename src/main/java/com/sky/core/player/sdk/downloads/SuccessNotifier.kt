/*
 * Forwards a download item to the callbacks' onSuccess handler. Unlike ErrorNotifier, which fixes
 * its error at construction, this receives its item on each call.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError

/**
 * Success notification handler
 */
internal class SuccessNotifier(
    private val callbacks: DownloadCallbacks<DownloadItem, DownloadError>
) : (DownloadItem) -> Unit {
    override fun invoke(item: DownloadItem) {
        callbacks.onSuccess(item)
    }
}
