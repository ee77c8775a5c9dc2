/*
 * Receives the outcome of preparing a download helper for one item. On failure it deletes the item
 * and then reports the failed download with the request key, the item, the original callbacks and
 * the IOException. On success it builds updated callbacks from the helper, session, request, item
 * and id, then applies the session settings' stream keys to the helper with those callbacks.
 */
package com.sky.core.player.sdk.downloads

import com.google.android.exoplayer2.offline.DownloadHelper
import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError
import java.io.IOException
import pm.DownloadRequest
import qm.DownloadSession

/**
 * Prepare callback for download helper
 */
class PrepareCallback internal constructor(
    private val impl: DownloadManagerImpl,
    private val session: DownloadSession,
    private val request: DownloadRequest,
    private val item: DownloadItem,
    private val id: String,
    private val callbacks: DownloadCallbacks<DownloadItem, DownloadError>
) : DownloadHelper.Callback {
    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        with(impl) {
            delete(item)
            // For key "abc" and exception message "timeout", the message reads "Failed to prepare
            // download for abc: timeout"; a null message shows as "null".
            failDownload(
                message = "Failed to prepare download for ${request.key()}: ${e.message}",
                key = request.key(),
                item = item,
                callbacks = callbacks,
                ioError = e
            )
        }
    }

    override fun onPrepared(helper: DownloadHelper) {
        with(impl) {
            val updatedCallbacks = createCallbacks(helper, session, request, item, id, callbacks)
            val streamKeys = session.settings().streamKeys()
            applyStreamKeys(helper, request, streamKeys, updatedCallbacks)
        }
    }
}
