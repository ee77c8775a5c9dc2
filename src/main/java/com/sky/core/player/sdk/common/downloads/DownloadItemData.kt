package com.sky.core.player.sdk.common.downloads

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.Download
import com.sky.core.player.sdk.common.model.PlaybackModels.StreamFormat

/**
 * What the SDK keeps with each download in the download manager's own index (the request's
 * data), so that a [DownloadItem] can be rebuilt from any [Download] the manager reports.
 */
internal data class DownloadItemData(
    val id: String,
    val url: String,
    val contentId: String,
    val assetId: String,
    val transport: StreamFormat,
    val estimatedBitrateBPS: Int = 0,
    val metaData: HashMap<String, String>? = null,
    val offlineMetaData: HashMap<String, String>? = null,
) {
    /**
     * It is marked transient, so serializers that honour the JVM flag leave it out of the request
     * data. It stays null until withDownload sets it.
     */
    @Transient
    private var download: Download? = null

    fun withDownload(download: Download): DownloadItemData = copy().also { it.download = download }

    /** The title the app put in the download's metadata, if any. */
    fun contentTitle(): String? = metaData?.get(KEY_TITLE)

    fun toDownloadItem(): DownloadItem {
        val download = download
        // Without a Download, the item is Initialising and both sizes are 0. Sizes are whole
        // kilobytes rounded down: 3,000 bytes downloaded gives 2 KB. An unset content length gives
        // an estimated total of 0.
        return DownloadItem(
            id = id,
            url = url,
            contentId = contentId,
            assetId = assetId,
            state = download?.let { stateOf(it) } ?: DownloadState.Initialising,
            transport = transport,
            estimatedBitrateBPS = estimatedBitrateBPS,
            availableDownloadSizeKb = (download?.bytesDownloaded ?: 0L) / BYTES_PER_KB,
            estimatedTotalDownloadSizeKb = download?.contentLength?.takeIf { it != C.LENGTH_UNSET.toLong() }
                ?.let { it / BYTES_PER_KB } ?: 0L,
            metaData = metaData,
            offlineMetaData = offlineMetaData,
        )
    }

    companion object {
        const val KEY_TITLE = "title"
        private const val BYTES_PER_KB = 1024L

        /**
         * Restarting counts as Queued. Any state not listed here, such as removing, maps to
         * Deleted.
         */
        fun stateOf(download: Download): DownloadState = when (download.state) {
            Download.STATE_QUEUED, Download.STATE_RESTARTING -> DownloadState.Queued
            Download.STATE_STOPPED -> DownloadState.Paused
            Download.STATE_DOWNLOADING -> DownloadState.Downloading
            Download.STATE_COMPLETED -> DownloadState.Downloaded
            Download.STATE_FAILED -> DownloadState.Failed
            else -> DownloadState.Deleted
        }
    }
}
