/*
 * Applies a chosen track set to a DownloadHelper and starts the download. On success, it stores
 * and enqueues the resulting request. The success path saves the item, builds the request from the
 * helper, derives the final DownloadItem, lets the manager update the request, adds it to the
 * download manager, and finally posts onSuccess. Exceptions in that path are reported through the
 * caller's callbacks, while startDownload errors go only to the manager's listener.
 */
package com.sky.core.player.sdk.downloads

import com.google.android.exoplayer2.offline.DownloadHelper
import com.sky.core.player.sdk.common.DownloadCallbacks
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.exception.DownloadError
import logging.Logger
import offline.DownloadRequest2
import ovp.DownloadSession

class TrackSelectionAction(
    private val manager: DownloadManagerImpl,
    private val tracks: Set<Track>,
    private val helper: DownloadHelper,
    private val response: DownloadSession,
    private val request: DownloadRequest2,
    private val item: DownloadItem,
    private val url: String,
    private val callbacks: DownloadCallbacks<DownloadItem, DownloadError>,
) : () -> Unit {

    override fun invoke() {
        selectTracksAndStart()
    }

    private fun selectTracksAndStart() {
        // The selection has to be applied to the helper before startDownload and buildRequest, so
        // the request built from the helper carries these tracks.
        val parameters = manager.trackSelector().selectionFor(tracks)
        manager.downloadManager().selectTracks(helper, parameters)
        manager.startDownload(helper, response, request, item, url, DownloadCallbacks(
            onSuccess = {
                try {
                    manager.saveItem(item.itemId, item.manifestUrl)
                    val downloadRequest = manager.downloadManager().buildRequest(helper, request.assetId())
                    val downloadItem = manager.createDownloadItem(item, url, downloadRequest, response, request)
                    // The request added to the download manager is the one returned by
                    // updateRequest, not the raw one from buildRequest.
                    val queuedRequest = manager.updateRequest(downloadRequest, downloadItem)
                    manager.downloadManager().addDownload(queuedRequest)

                    // onSuccess is delivered asynchronously on the worker queue, only after
                    // addDownload has returned without throwing.
                    manager.workerQueue().post {
                        callbacks.onSuccess.invoke(downloadItem)
                    }
                    val tag = manager.logTag()
                    if (Logger.isEnabled()) {
                        Logger.instance().log(3, tag, null, "Download enqueued for ${request.assetId()}")
                    }
                } catch (error: Exception) {
                    // A failure anywhere above is reported with the incoming item rather than the
                    // built downloadItem, which may never have been created.
                    manager.notifyItem(item)
                    manager.reportFailure(
                        "Failed to store offline data for ${request.assetId()}: ${error.message}",
                        request.assetId(),
                        item,
                        error,
                        callbacks,
                    )
                }
            },
            onError = {
                manager.listener()?.onDownloadError(it)
            },
        ))
    }
}
