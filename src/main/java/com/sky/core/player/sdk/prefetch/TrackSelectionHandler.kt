/*
 * Acts as a track-selection callback: it applies the chosen tracks as selection overrides on the
 * download helper, reads the resulting stream keys, reports a ready prefetched item, then
 * downloads those streams in a coroutine on the manager's IO scope. When the download ends, the
 * helper is released and a Failed or Completed response is sent.
 */
package com.sky.core.player.sdk.prefetch

import com.google.android.exoplayer2.offline.DownloadHelper
import com.sky.core.player.sdk.common.downloads.Track
import kotlinx.coroutines.launch

/**
 * Builds the prefetched item for the selected tracks, reports it and starts downloading its segments.
 */
internal class TrackSelectionHandler(
    private val manager: PrefetchManagerImpl,
    private val helper: DownloadHelper,
    private val callback: PrefetchManagerImpl.PrefetchCallback,
) : (Set<Track>) -> Unit {

    override fun invoke(selectedTracks: Set<Track>) {
        onTracksSelected(selectedTracks)
    }

    fun onTracksSelected(selectedTracks: Set<Track>) {
        val mappedTrackInfo = manager.downloadUtil.generateMediaTrackMap(selectedTracks)
        manager.downloadTracker.setUpSelectionOverrides(helper, mappedTrackInfo)

        // The stream keys are read only after the overrides above are set, so they cover just the
        // selected tracks.
        val streamKeys = helper.getDownloadRequest(null).streamKeys
        val prefetchedItem = PrefetchedItemImpl(manager.contentUrl, streamKeys)

        val updatedMediaItem = callback.mediaItem.buildUpon()
            .setStreamKeys(streamKeys)
            .build()

        callback.callback(PrefetchResponse.PrefetchedItemReady(prefetchedItem))

        // Stored on the manager so that ClearCacheJob can later remove the downloaded segments.
        manager.segmentDownloader = callback.createDownloader(updatedMediaItem, callback.contentType)

        manager.prefetchJob = manager.ioScope.launch {
            runCatching {
                // A null downloader throws here, so it ends as a Failed response.
                manager.segmentDownloader?.download(manager.PrefetchProgressLogger(manager.tag, callback.contentId))
                    ?: throw IllegalArgumentException("SegmentDownloader cannot be null")
            }.onFailure { error ->
                helper.release()
                callback.callback(PrefetchResponse.Failed(error))
            }.onSuccess {
                helper.release()
                callback.callback(PrefetchResponse.Completed(prefetchedItem))
            }
        }
    }
}
