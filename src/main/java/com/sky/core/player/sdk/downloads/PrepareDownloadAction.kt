/*
 * Begins preparing a download: it builds a PrepareCallback holding the manager, session, request,
 * item, id and callbacks. It then asks the manager's helper factory for a helper for the id and
 * uri, and prepares that helper with the callback. The outcome comes back through that callback.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError
import pm.DownloadRequest
import qm.DownloadSession

/**
 * Prepare download action handler
 */
internal class PrepareDownloadAction(
    private val impl: DownloadManagerImpl,
    private val id: String,
    private val uri: String,
    private val session: DownloadSession,
    private val request: DownloadRequest,
    private val item: DownloadItem,
    private val callbacks: DownloadCallbacks<DownloadItem, DownloadError>
) : () -> Unit {
    override fun invoke() {
        with(impl) {
            val callback = PrepareCallback(impl, session, request, item, id, callbacks)
            helperFactory.createHelper(id, uri).prepare(callback)
        }
    }
}
