/*
 * Every request's data carries a serialized DownloadItemData. The download manager's listener
 * turns each change back into a DownloadItem and publishes it into one state map keyed by content
 * id, which downloads exposes. startDownload checks disk space, opens the OVP transaction,
 * publishes an Initialising item and prepares a DownloadHelper. It then asks the options' track
 * selector to choose, applies the choice and sends the request to DownloadServiceImpl.
 * Callback-style OVP, helper and selector calls are turned into suspending calls, so their
 * failures surface as exceptions, which the public methods turn into Result failures.
 */
package com.sky.core.player.sdk.downloads

import android.content.Context
import android.net.Uri
import android.os.StatFs
import com.comcast.helio.offline.HelioDownloadService
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.MimeTypes
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DISABLE_MINIMUM_FREE_DISK_SPACE_TO_TRY_DOWNLOAD
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.common.model.PlaybackModels.StreamFormat
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.di.DiModule
import com.sky.core.player.sdk.downloads.internal.DownloadPreparationService
import com.sky.core.player.sdk.exception.DownloadError
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.ovpService.OVPIntegrationProvider
import com.sky.core.player.sdk.util.DefaultMarshaller
import com.sky.core.player.sdk.util.Marshaller
import com.sky.core.player.sdk.util.SdkUtils
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import com.google.android.exoplayer2.offline.DownloadManager as ExoDownloadManager

/**
 * SDK downloads: the OVP opens a download transaction for the content, the stream's tracks are
 * chosen with the options' track selector, and the download runs in [DownloadServiceImpl]. Items
 * are keyed by content id; an item's id is its OVP transaction id. Only an [OVPIntegrationProvider]
 * opens download transactions: with any other provider each OVP call fails.
 */
class DownloadManagerImpl internal constructor(
    override val di: DI,
    private val provider: OVPIntegrationProvider?,
    private val marshaller: Marshaller = DefaultMarshaller(),
) : DownloadManager, DIAware {

    /**
     * This is read on each OVP call and throws IllegalArgumentException when provider is null.
     */
    private val ovp: OVPIntegrationProvider
        get() = requireNotNull(provider) { "This is not a valid Provider." }

    /**
     * Resolved from the DI on first use, which happens while exoDownloadManager is built during
     * construction.
     */
    private val context: Context by instance(tag = APPLICATION_CONTEXT)
    private val downloadUtil = DownloadUtil()
    /**
     * Holds the latest item per content id. Every write replaces the whole map, so collectors of
     * downloads get a new value for each change that alters it.
     */
    private val items = MutableStateFlow<Map<String, DownloadItem>>(emptyMap())

    override val downloads: StateFlow<Map<String, DownloadItem>> = items

    /**
     * Built during construction. The listener is registered first, then every download already in
     * the index is read and published, so downloads holds stored items from the start.
     */
    private val exoDownloadManager: ExoDownloadManager =
        HelioDownloadService.getOrCreateDownloadManager(
            context,
            DiModule.downloadConfig(context),
            DiModule.downloadDirectory(context),
            DiModule.downloadBuilder(SdkUtils.instance()),
        ).also { manager ->
            manager.addListener(object : ExoDownloadManager.Listener {
                // The item is rebuilt from the request data on each change the manager reports,
                // and its state comes from DownloadItemData.stateOf.
                override fun onDownloadChanged(manager: ExoDownloadManager, download: Download, finalException: Exception?) {
                    val item = toDownloadItem(download)
                    publish(item)
                    // The OVP closes the download transaction once the content is on the device.
                    if (download.state == Download.STATE_COMPLETED) {
                        // The result is ignored, because both callbacks are empty.
                        ovp.finaliseDownload(item.itemId, Completable({}, {}))
                    }
                }

                // The request id is the content id, since startDownload builds the request with
                // it, so this drops the matching map entry.
                override fun onDownloadRemoved(manager: ExoDownloadManager, download: Download) {
                    items.value = items.value - download.request.id
                }
            })
            // use closes the cursor even when reading throws.
            manager.downloadIndex.getDownloads().use { cursor ->
                while (cursor.moveToNext()) publish(toDownloadItem(cursor.download))
            }
        }

    override suspend fun startDownload(downloadOptions: DownloadOptions): Result<DownloadItem> {
        val contentId = downloadOptions.contentId
        val minimumFreeSpace = downloadOptions.minimumFreeDiskSpaceToTryDownloadInBytes
        val directory = DiModule.downloadDirectory(context).apply { mkdirs() }
        // The check is skipped when the options carry the disable value. Otherwise, for example, a
        // 500 MB minimum with 300 MB free fails before any OVP call is made.
        if (minimumFreeSpace != DISABLE_MINIMUM_FREE_DISK_SPACE_TO_TRY_DOWNLOAD &&
            StatFs(directory.path).availableBytes < minimumFreeSpace
        ) {
            return Result.failure(DownloadError(contentId, "Not enough free disk space to download $contentId", null, null))
        }
        // Only an OvpException becomes a failure Result here; an exception of any other type
        // propagates to the caller.
        val response = try {
            initiateDownload(contentId)
        } catch (e: OvpException) {
            return Result.failure(DownloadError(contentId, "OVP refused the download of $contentId", null, e))
        }
        // assetId falls back to the content id when the protection has none. transport must equal
        // a StreamFormat constant name, because valueOf throws otherwise.
        val data = DownloadItemData(
            id = response.transactionId,
            url = response.streamUrlWithHighestCdnPriority,
            contentId = contentId,
            assetId = response.protection.assetId ?: contentId,
            transport = StreamFormat.valueOf(response.asset.format.transport),
            metaData = downloadOptions.metaData,
            offlineMetaData = downloadOptions.onOvpResponse(response),
        )
        // No Download is attached yet, so this item is Initialising. It is published first, and
        // then the preparation service is started with it.
        val preparing = data.toDownloadItem()
        publish(preparing)
        DownloadPreparationService.startService(context, preparing)
        // From here on, any exception cancels the OVP transaction and leaves a Failed item in the
        // map.
        return try {
            val helper = DownloadHelper.forMediaItem(
                context,
                MediaItem.Builder().setUri(Uri.parse(data.url)).setMimeType(mimeTypeOf(data.transport)).build(),
                DefaultRenderersFactory(context),
                DiModule.downloadBuilder(SdkUtils.instance()),
            )
            // The helper is released whether preparation, selection or queuing succeeds or throws.
            try {
                prepare(helper)
                // This suspends until the app's track selector completes; an error from the
                // selector makes the whole download fail.
                val selected = selectTracks(downloadOptions, downloadUtil.tracksFromDownloadHelper(helper, false))
                applySelection(helper, selected)
                // The request id is the content id, which pause, resume and removal address. The
                // serialized DownloadItemData travels as the request data.
                val request = helper.getDownloadRequest(contentId, marshaller.serialize(data))
                DownloadService.sendAddDownload(context, DownloadServiceImpl::class.java, request, false)
            } finally {
                helper.release()
            }
            // This item is built by hand as Queued. The listener replaces it with the manager's
            // own state as the download changes.
            val queued = DownloadItem(
                data.id, data.url, data.contentId, data.assetId, DownloadState.Queued, data.transport,
                metaData = data.metaData, offlineMetaData = data.offlineMetaData,
            )
            publish(queued)
            Result.success(queued)
        } catch (e: Exception) {
            // The cancellation result is ignored. The Failed item stays in the map until it is
            // removed.
            ovp.cancelDownload(data.id, Completable({}, {}))
            val failed = DownloadItem(
                data.id, data.url, data.contentId, data.assetId, DownloadState.Failed, data.transport,
                metaData = data.metaData, offlineMetaData = data.offlineMetaData,
            )
            publish(failed)
            Result.failure(DownloadError(contentId, "Failed to prepare the download of $contentId", failed, e))
        }
    }

    /**
     * Addressed by content id, the request id that startDownload used. Any non-zero stop reason
     * halts the download but keeps it, and STOP_REASON_NONE in resumeDownload lets it run again.
     */
    override fun pauseDownload(contentId: String) {
        DownloadService.sendSetStopReason(context, DownloadServiceImpl::class.java, contentId, STOP_REASON_PAUSED, false)
    }

    override fun resumeDownload(contentId: String) {
        DownloadService.sendSetStopReason(context, DownloadServiceImpl::class.java, contentId, Download.STOP_REASON_NONE, false)
    }

    override suspend fun removeDownload(contentId: String): Result<Unit> {
        // An unknown content id fails without any OVP call.
        val item = items.value[contentId]
            ?: return Result.failure(DownloadError(contentId, "No download for $contentId", null, null))
        return try {
            // A finished download is deleted at the OVP; an unfinished one is cancelled.
            if (item.state == DownloadState.Downloaded) {
                ovpCall { ovp.confirmSingleDeleteDownload(item.itemId, it) }
            } else {
                ovpCall { ovp.cancelDownload(item.itemId, it) }
            }
            // The local removal happens only after the OVP accepted; on refusal, the item stays in
            // the map.
            remove(contentId)
            Result.success(Unit)
        } catch (e: OvpException) {
            Result.failure(DownloadError(contentId, "OVP refused the removal of $contentId", item, e))
        }
    }

    override suspend fun removeAll(forceRemove: Boolean): Result<Unit> {
        var failure: Throwable? = null
        // Iterates over a snapshot of the keys, because each removal rewrites the map.
        items.value.keys.toList().forEach { contentId ->
            removeDownload(contentId).onFailure { error ->
                if (failure == null) failure = error
                // A forced removal drops the download here even when the OVP refused it.
                if (forceRemove) remove(contentId)
            }
        }
        // Only the first failure is kept. With forceRemove, refused items are still dropped
        // locally and success is returned. Without it, if two of three removals fail, the first
        // failure is returned and the third item is removed.
        return failure?.takeUnless { forceRemove }?.let { Result.failure(it) } ?: Result.success(Unit)
    }

    /**
     * Removes the download from the service and from the map at once, without waiting for
     * onDownloadRemoved.
     */
    private fun remove(contentId: String) {
        DownloadService.sendRemoveDownload(context, DownloadServiceImpl::class.java, contentId, false)
        items.value = items.value - contentId
    }

    /**
     * A new item for a content id replaces the old one.
     */
    private fun publish(item: DownloadItem) {
        items.value = items.value + (item.contentId to item)
    }

    /**
     * This assumes the request data was written by this marshaller from a DownloadItemData, as
     * startDownload does.
     */
    private fun toDownloadItem(download: Download): DownloadItem =
        marshaller.deserialize(download.request.data, DownloadItemData::class).withDownload(download).toDownloadItem()

    private suspend fun initiateDownload(contentId: String): InitiateDownloadResponse =
        ovpCall { ovp.initiateDownload(contentId, null, it) }

    /**
     * Success resumes with the value, and failure throws the OvpException at the suspension point.
     * No cancellation handler is registered, so cancelling the caller leaves the OVP request
     * running.
     */
    private suspend fun <T : Any> ovpCall(call: (Completable<T, OvpException>) -> Unit): T =
        suspendCancellableCoroutine { continuation ->
            call(Completable({ continuation.resume(it) }, { continuation.resumeWithException(it) }))
        }

    /**
     * The IOException from onPrepareError is thrown here and reaches startDownload's outer
     * handler.
     */
    private suspend fun prepare(helper: DownloadHelper) = suspendCancellableCoroutine<Unit> { continuation ->
        helper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper) = continuation.resume(Unit)

            override fun onPrepareError(helper: DownloadHelper, e: IOException) = continuation.resumeWithException(e)
        })
    }

    private suspend fun selectTracks(options: DownloadOptions, tracks: Set<Track>): Set<Track> =
        suspendCancellableCoroutine { continuation ->
            options.trackSelector.onTrackSelectionRequested(
                tracks,
                Completable<Set<Track>, Exception>({ continuation.resume(it) }, { continuation.resumeWithException(it) }),
            )
        }

    /** Downloads exactly the chosen tracks: period → renderer → group → track indices. */
    private fun applySelection(helper: DownloadHelper, selected: Set<Track>) {
        // An empty choice leaves the helper's default selection untouched.
        if (selected.isEmpty()) return
        val parameters = DefaultTrackSelector.Parameters.Builder(context).build()
        // Each period's default selection is cleared before its overrides are added, so only the
        // chosen tracks download. For example, tracks 0 and 2 of group 1 on renderer 0 in period 0
        // give one override for group 1 with indices 0 and 2.
        downloadUtil.generateMediaTrackMap(selected).forEach { (periodIndex, renderers) ->
            helper.clearTrackSelections(periodIndex)
            renderers.forEach { (rendererIndex, groups) ->
                val overrides = groups.map { (groupIndex, trackIndices) ->
                    DefaultTrackSelector.SelectionOverride(groupIndex, *trackIndices.toIntArray())
                }
                helper.addTrackSelectionForSingleRenderer(periodIndex, rendererIndex, parameters, overrides)
            }
        }
    }

    /**
     * Other formats build the MediaItem with no MIME type.
     */
    private fun mimeTypeOf(format: StreamFormat): String? = when (format) {
        StreamFormat.DASH -> MimeTypes.APPLICATION_MPD
        StreamFormat.HLS -> MimeTypes.APPLICATION_M3U8
        else -> null
    }

    companion object {
        private const val APPLICATION_CONTEXT = "APPLICATION_CONTEXT"
        /**
         * Non-zero, which the download service treats as stopped.
         */
        private const val STOP_REASON_PAUSED = 1
    }
}
