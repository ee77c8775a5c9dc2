/*
 * Collects the DASH segments to download around a bookmark position, reading each period,
 * adaptation set and representation of the manifest. When a representation has no segment index of
 * its own, one is loaded from the stream through the executor-run ChunkIndexLoader and wrapped.
 * Initialization and index segments are always added, and media segments are added only when their
 * start time falls inside the cache window. bookmarkMs, the padding and prefetch lengths,
 * addSegment and execute come from HelioSegmentDownloader.
 */
package com.comcast.helio.source.dash

import com.comcast.helio.offline.HelioSegmentDownloader
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.ChunkIndex
import com.google.android.exoplayer2.offline.DownloadException
import com.google.android.exoplayer2.offline.FilterableManifest
import com.google.android.exoplayer2.source.dash.DashUtil
import com.google.android.exoplayer2.source.dash.DashWrappingSegmentIndex
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.Representation
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.RunnableFutureTask
import com.google.android.exoplayer2.util.Util
import java.io.IOException
import java.util.concurrent.Executor

class DashSegmentDownloader(
    mediaItem: MediaItem,
    manifestParser: HelioDashManifestParser,
    cacheDataSourceFactory: CacheDataSource.Factory,
    executor: Executor,
    preBookmarkPaddingMs: Long,
    prefetchCacheDurationMs: Long,
) : HelioSegmentDownloader(
    mediaItem,
    manifestParser,
    cacheDataSourceFactory,
    executor,
    preBookmarkPaddingMs,
    prefetchCacheDurationMs
) {
    @Throws(IOException::class, InterruptedException::class)
    override fun getSegments(dataSource: DataSource, manifest: FilterableManifest<*>, allowIncompleteList: Boolean): MutableList<Segment> {
        // Smart cast; any other manifest type fails here with a ClassCastException.
        manifest as DashManifest
        val segments = ArrayList<Segment>()

        for (periodIndex in 0 until manifest.periodCount) {
            val period = manifest.getPeriod(periodIndex)
            val periodStartUs = Util.msToUs(period.startMs)
            val periodDurationUs = manifest.getPeriodDurationUs(periodIndex)
            val adaptationSets = period.adaptationSets

            for (adaptationSet in adaptationSets) {
                // The window runs from the bookmark minus the padding, clamped at zero, to the
                // bookmark plus the prefetch length. For example, a bookmark of 60000 ms, 10000 ms
                // of padding and 30000 ms of prefetch give a window of 50,000,000 to 90,000,000
                // µs.
                val startTime = Math.max(0L, Util.msToUs(bookmarkMs) - Util.msToUs(preBookmarkPaddingMs))
                val endTime = Util.msToUs(bookmarkMs) + Util.msToUs(prefetchCacheDurationMs)

                for (representation in adaptationSet.representations) {
                    val index = try {
                        val trackType = adaptationSet.type
                        // A manifest-provided index is preferred; otherwise the chunk index is
                        // loaded, and a null result becomes a DownloadException, which is an
                        // IOException and so is handled by the catch below.
                        representation.index ?: execute(ChunkIndexLoader(dataSource, trackType, representation), allowIncompleteList)?.let {
                            DashWrappingSegmentIndex(it, representation.presentationTimeOffsetUs)
                        } ?: throw DownloadException("Missing segment index")
                    } catch (e: IOException) {
                        // With incomplete lists allowed, a representation whose index cannot be
                        // obtained is skipped instead of failing the whole download.
                        if (allowIncompleteList) {
                            continue
                        }
                        throw e
                    }

                    val firstSegmentNum = index.firstSegmentNum
                    // Despite its name, this holds a segment count; -1 means the index has no end
                    // within the period duration.
                    val lastSegmentNum = index.getSegmentCount(periodDurationUs)
                    if (lastSegmentNum == -1L) {
                        throw DownloadException("Unbounded segment index")
                    }

                    // With no base URL, the segment URIs are resolved against an empty string.
                    val baseUrl = representation.baseUrls?.firstOrNull()?.url ?: ""

                    val initializationUri = representation.initializationUri
                    if (initializationUri != null) {
                        addSegment(periodStartUs, baseUrl, initializationUri, segments)
                    }

                    val indexUri = representation.indexUri
                    if (indexUri != null) {
                        addSegment(periodStartUs, baseUrl, indexUri, segments)
                    }

                    // Index of the last segment. For example, first 5 with a count of 10 gives
                    // segments 5 through 14.
                    val lastSegment = (firstSegmentNum + lastSegmentNum) - 1
                    for (j in firstSegmentNum..lastSegment) {
                        val segmentStartTimeUs = periodStartUs + index.getTimeUs(j)
                        val uri = index.getSegmentUrl(j)
                        require(startTime >= 0 && endTime >= 0) { "cacheStartUs and cacheEndUs must be positive values!" }
                        require(endTime > startTime) { "cacheEndUs must be greater than cacheStartUs!" }

                        // Segment start times are absolute (period start plus time in period), and
                        // both ends of the window are inclusive.
                        if (segmentStartTimeUs in startTime..endTime) {
                            addSegment(segmentStartTimeUs, baseUrl, uri, segments)
                        }
                    }
                }
            }
        }
        return segments
    }

    /**
     * An inner class so that it can be run by the enclosing downloader's execute, which allows the
     * load to be cancelled.
     */
    inner class ChunkIndexLoader(
        val dataSource: DataSource,
        val trackType: Int,
        val representation: Representation,
    ) : RunnableFutureTask<ChunkIndex?, IOException>() {

        @Throws(IOException::class)
        override fun doWork(): ChunkIndex? =
            DashUtil.loadChunkIndex(dataSource, trackType, representation)
    }
}
