/*
 * Turns a playback position into a cropped thumbnail bitmap, using thumbnail sheets described by
 * incoming thumbnail data events. Events are collected, filtered once by the configured size
 * bounds and quality, and memoized. A position is then mapped to an event, a segment number and a
 * resolved sheet URL. Sheets are shared through an LRU bitmap cache keyed by that URL, which is
 * filled from the ExoPlayer download cache for downloads or over OkHttp otherwise. Only one
 * network sheet request is tracked at a time, warmCache prefetches every sheet in order, and a
 * lookup overtaken by a newer position ends with CancellationException.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.comcast.helio.subscription.ThumbnailDataEvent
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.util.Util
import com.google.common.collect.ImmutableList
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration.Quality.Highest
import com.sky.core.player.sdk.thumbnails.ThumbnailConfiguration.Quality.Lowest
import kotlinx.coroutines.CompletableDeferred
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * isDownload chooses between decoding sheets from downloadCache and fetching them over the
 * network. Every access to bitmapCache that reads and writes together is synchronized on
 * bitmapCache itself.
 */
internal class ThumbnailManagerImpl(
    private val configuration: ThumbnailConfiguration,
    private val isDownload: Boolean,
    private val okHttpClient: OkHttpClient,
    private val downloadCache: Cache?,
    private val bitmapCache: LruCache<String, Bitmap>
) : ThumbnailManager {

    /**
     * Raw events in arrival order, appended under the instance lock by onNewThumbnailData.
     */
    @VisibleForTesting
    internal val thumbnailData = mutableListOf<ThumbnailDataEvent>()

    /**
     * Memoized result of getThumbnailData; reset to null whenever a new event is added, so the
     * filters run again on the next read.
     */
    private var thumbnailDataEvents: List<ThumbnailDataEvent>? = null

    /**
     * The network sheet download in flight and its deferred, which completes true only when the
     * sheet was decoded and stored in bitmapCache.
     */
    @Volatile
    private var currentSheetRequestPair: Pair<Call, CompletableDeferred<Boolean>>? = null

    /**
     * Non-null only while warmCache runs; getThumbnailFor awaits it instead of starting a download
     * that would cancel the prefetch in progress.
     */
    @Volatile
    private var warmCacheLock: CompletableDeferred<Unit>? = null

    /**
     * We check this in [getThumbnailFor] before emitting a result in order to make sure that any
     * internal suspensions have not delayed this operation past the start of a more recent
     * request.
     */
    private val lastRequestedPositionMs = AtomicLong(0L)

    /**
     * A variable used to lock while download cache thumbnails is loading.
     * Used in getThumbnailFor
     */
    private var cacheLoadLock = AtomicBoolean(false)

    /**
     * Runs under the instance lock so the memo and the list it is built from stay consistent with
     * onNewThumbnailData.
     */
    override fun getThumbnailData(): List<ThumbnailDataEvent> = synchronized(this) {
            thumbnailDataEvents ?: thumbnailData
                .filter { withinCustomThumbnailSize(it, configuration) }
                .let { filterByQuality(it, configuration) }
                .also { thumbnailDataEvents = it }
    }

    /**
     * Keeps a single width group. With a custom size the widest group that passed the bounds wins;
     * otherwise Quality picks widest or narrowest. For example, widths 160, 320 and 320 with
     * Lowest keep only the 160 event. Empty input gives an empty list.
     */
    private fun filterByQuality(
        thumbnailData: List<ThumbnailDataEvent>,
        configuration: ThumbnailConfiguration
    ): List<ThumbnailDataEvent> {
        val groupByThumbnailWidth = thumbnailData.groupByThumbnailWidth()
        val entry = if (configuration.customThumbnailSize != null) {
            groupByThumbnailWidth.entries.maxByOrNull { it.key!! }
        } else {
            when (configuration.quality) {
                Highest -> groupByThumbnailWidth.entries.maxByOrNull { it.key!! }
                Lowest -> groupByThumbnailWidth.entries.minByOrNull { it.key!! }
            }
        }
        return entry?.value.orEmpty()
    }

    /**
     * Records the position first, then selects an event, segment and sheet URL, makes sure the
     * sheet is in bitmapCache, and crops one tile from it. Returns null when no event covers the
     * position, no sheet could be obtained, or the crop fails.
     */
    @WorkerThread
    override suspend fun getThumbnailFor(positionMs: Long, periodDurationMs: Long): Bitmap? {
        lastRequestedPositionMs.set(positionMs)

        val thumbnailDataEvent = getThumbnailDataEventFor(positionMs) ?: return null

        val thumbnailRepresentation = thumbnailDataEvent.thumbnailRepresentation
        val periodDurationUs = Util.msToUs(periodDurationMs)
        // Segment numbers count from the representation's presentation time offset, so the offset
        // is subtracted from the position before the lookup.
        val segmentNum = thumbnailRepresentation.getSegmentNum(
            Util.msToUs(positionMs) - thumbnailRepresentation.presentationTimeOffsetUs,
            periodDurationUs
        )

        val segmentSheetUrl = thumbnailRepresentation.getSegmentUrl(segmentNum)
            .resolveUri(thumbnailRepresentation.baseUrls.firstUrlOrEmpty())
            .toString()

        // Integer arithmetic throughout. Example: a 60000 ms segment with 5x2 tiles gives 6000 ms
        // per thumbnail. Position 75000 ms on a sheet starting at 60000 ms gives index 2, so row
        // 0, column 2, and the crop starts at x = 2 * thumbnailWidth, y = 0.
        val crop: (Bitmap) -> Bitmap? = { thumbnailSheet ->
            val startOffsetUs = thumbnailRepresentation.getTimeUs(segmentNum)
            val startTimeUs = startOffsetUs + thumbnailRepresentation.presentationTimeOffsetUs
            val startTimeMs = Util.usToMs(startTimeUs)

            val segmentDurationMs = thumbnailRepresentation.reportedSegmentDurationMs
            val numThumbnailsPerSheet =
                thumbnailDataEvent.horizontalTiles *
                    thumbnailDataEvent.verticalTiles

            val timePerThumbnailMs = segmentDurationMs / numThumbnailsPerSheet
            val offsetIntoSheetMs = positionMs - startTimeMs
            val thumbIndexInSheet = offsetIntoSheetMs / timePerThumbnailMs
            // Find the h/v representations of thumb index
            val indexV = (thumbIndexInSheet / thumbnailDataEvent.horizontalTiles).toInt()
            val indexH = (thumbIndexInSheet - (thumbnailDataEvent.horizontalTiles * indexV)).toInt()

            try {
                // createBitmap throws when the rectangle falls outside the sheet; the catch turns
                // that into a null result.
                Bitmap.createBitmap(
                    thumbnailSheet,
                    indexH * thumbnailDataEvent.thumbnailWidth,
                    indexV * thumbnailDataEvent.thumbnailHeight,
                    thumbnailDataEvent.thumbnailWidth,
                    thumbnailDataEvent.thumbnailHeight
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        // Do not download bitmap if it exists
        var bitmap = bitmapCache[segmentSheetUrl]
        // This read only decides whether to fetch; the result is read again under the lock below,
        // because another call may have stored the sheet in the meantime.
        if (bitmap == null) {
            if (isDownload) {
                // Matches a cache key by substring, so any key containing the resolved sheet URL
                // counts.
                downloadCache?.keys?.firstOrNull { it.contains(segmentSheetUrl) }
                    ?.let { itCacheKey ->
                        // If the cache lock is not locked and it is not already loading.
                        if (cacheLoadLock.compareAndSet(false, true)) {
                            // Only one caller decodes from the download cache at a time. A caller
                            // that loses the compareAndSet does not wait, and its final lookup
                            // returns null unless the sheet has been stored by then.
                            runCatching {
                                val cacheByteArray = downloadCache?.startReadWrite(
                                    itCacheKey,
                                    0,
                                    -1
                                )?.file?.path.run { BitmapFactory.decodeFile(this) }

                                // The flag is cleared on both the success and failure paths so a
                                // later call can retry the decode.
                                cacheLoadLock.set(false)

                                synchronized(bitmapCache) {
                                    // LruCache.put throws on a null value, so a sheet that failed
                                    // to decode ends up in onFailure rather than in the cache.
                                    bitmapCache.put(segmentSheetUrl, cacheByteArray)
                                }
                            }.onFailure {
                                cacheLoadLock.set(false)
                                it.printStackTrace()
                            }
                        }
                    }
            } else if (warmCacheLock != null) {
                // Waits for the whole prefetch pass; any sheet it stored is then picked up by the
                // final lookup.
                warmCacheLock?.await()
            } else {
                val currentSheetRequestPairUrl = currentSheetRequestPair
                    ?.first
                    ?.request()
                    ?.url
                // Starts a new download when nothing is tracked (a null URL prints as "null"),
                // when the tracked URL differs, or when the tracked request has already finished,
                // for example after a failure or an eviction. Otherwise it joins the download in
                // flight.
                if (currentSheetRequestPairUrl.toString() != segmentSheetUrl ||
                    currentSheetRequestPair?.second?.isCompleted == true
                ) {
                    downloadSheet(segmentSheetUrl).await()
                } else {
                    currentSheetRequestPair?.second?.await()
                }
            }
        }

        return synchronized(bitmapCache) {
            // We found the start of a more recent getThumbnailFor call, so bail now
            if (lastRequestedPositionMs.get() != positionMs) {
                // Thrown instead of returning null, so a caller running in a coroutine sees it as
                // cancellation rather than as a missing thumbnail.
                throw CancellationException("Superseded by a more recent request $positionMs vs last requested ${lastRequestedPositionMs.get()}")
            }

            bitmap = bitmapCache[segmentSheetUrl]

            bitmap?.let(crop)
        }
    }

    /**
     * For downloads, an event is kept only if the download cache holds its first sheet; otherwise
     * it is dropped silently.
     */
    override fun onNewThumbnailData(thumbnailDataEvent: ThumbnailDataEvent) {
        if (isDownload) {
            val thumbnailRepresentation = thumbnailDataEvent.thumbnailRepresentation
            val segmentSheetUrl = thumbnailRepresentation
                .getSegmentUrl(thumbnailRepresentation.firstSegmentNum)
                .resolveUri(thumbnailRepresentation.baseUrls.firstUrlOrEmpty())
                .toString()
            downloadCache
                ?.keys
                ?.firstOrNull { it.contains(segmentSheetUrl) } ?: return
        }
        synchronized(this) {
            thumbnailData.add(thumbnailDataEvent)
            thumbnailDataEvents = null
        }
    }

    /**
     * Only applies to streaming with warming enabled. The finally block completes and clears the
     * lock, so waiters resume even when the prefetch fails or is cancelled.
     */
    override suspend fun warmCache(positionMs: Long) {
        if (!isDownload && configuration.warmCache) {
            warmCacheLock = CompletableDeferred()

            try {
                warmCacheLocked(positionMs)
            } finally {
                warmCacheLock?.complete(Unit)
                warmCacheLock = null
            }
        }
    }

    /**
     * Cancels the tracked call and its deferred, cancels the warm lock so its waiters resume with
     * CancellationException, and empties the bitmap cache. The thumbnail data events are kept.
     */
    override fun destroy() {
        currentSheetRequestPair?.let {
            it.first.cancel()
            it.second.cancel()
        }

        warmCacheLock?.cancel()

        synchronized(bitmapCache) {
            bitmapCache.evictAll()
        }
    }

    /**
     * @param segmentSheetUrl The url of the segment sheet
     */
    @VisibleForTesting
    internal fun downloadSheet(segmentSheetUrl: String): CompletableDeferred<Boolean> {
        // Starting a download cancels the one tracked before it, so at most one sheet request is
        // followed at a time.
        synchronized(this) {
            currentSheetRequestPair?.let {
                it.first.cancel()
                it.second.cancel()
            }

            val request = Request.Builder().url(segmentSheetUrl).build()
            val thumbSheetCall = okHttpClient.newCall(request)
            val asyncCall = CompletableDeferred<Boolean>()
            currentSheetRequestPair = Pair(thumbSheetCall, asyncCall)
            // The callbacks run on OkHttp's dispatcher threads. The finally block in onResponse
            // ensures asyncCall always completes.
            FirebasePerfOkHttpClient.enqueue(thumbSheetCall, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    asyncCall.complete(false)
                }

                override fun onResponse(call: Call, response: Response) {
                    var success = false
                    try {
                        response.use {
                            if (response.isSuccessful) {
                                val contentLengthHeader =
                                    response.header("Content-Length")?.toInt()
                                val okHttpByteArray = response.body!!.byteStream().use { stream ->
                                    stream.readBytes()
                                }
                                // A body shorter or longer than Content-Length is rejected, and a
                                // missing header is accepted. A non-numeric header throws in
                                // toInt, which the catch turns into false.
                                if (contentLengthHeader == null ||
                                    okHttpByteArray.size == contentLengthHeader
                                ) {
                                    val bitmapThumbSheet: Bitmap? = BitmapFactory.decodeByteArray(
                                        okHttpByteArray,
                                        0,
                                        okHttpByteArray.size
                                    )

                                    if (bitmapThumbSheet != null) {
                                        synchronized(bitmapCache) {
                                            bitmapCache.put(segmentSheetUrl, bitmapThumbSheet)
                                            success = true
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        /* swallow */
                    } finally {
                        asyncCall.complete(success)
                    }
                }
            })
            return asyncCall
        }
    }

    /**
     * For each filtered event, lists segments from firstSegmentNum up to the count at the
     * position. For example, first 1 and count 3 give segments 1, 2 and 3. The set drops URLs
     * shared between events.
     */
    private fun getAllThumbnailSheetUrls(positionMs: Long): Set<String> {
        return mutableSetOf<String>().apply {
            for (thumbnailDataEvent in getThumbnailData()) {
                val thumbnailRepresentation = thumbnailDataEvent.thumbnailRepresentation

                val firstSegmentNum = thumbnailRepresentation.firstSegmentNum
                val segmentCount = thumbnailRepresentation.getSegmentCount(
                    Util.msToUs(positionMs)
                )
                val range = (firstSegmentNum until firstSegmentNum + segmentCount)

                for (segmentNum in range) {
                    val segmentSheetUrl = thumbnailRepresentation
                        .getSegmentUrl(segmentNum)
                        .resolveUri(thumbnailRepresentation.baseUrls.firstUrlOrEmpty())
                        .toString()
                    add(segmentSheetUrl)
                }
            }
        }
    }

    /**
     * Searches newest-added first, returning the latest event whose offset is at or before the
     * position. For example, with offsets 0 s and 600 s and a position of 700 s, the second event
     * is chosen.
     */
    private fun getThumbnailDataEventFor(positionMs: Long): ThumbnailDataEvent? {
        return getThumbnailData()
            .reversed()
            .firstOrNull {
                it.thumbnailRepresentation.presentationTimeOffsetUs <= Util.msToUs(positionMs)
            }
    }

    /**
     * With no base URL, segment URLs are resolved against the empty string.
     */
    private fun ImmutableList<BaseUrl>?.firstUrlOrEmpty() = this?.firstOrNull()?.url ?: ""

    /**
     * Each download is awaited before the next one starts, because starting the next would cancel
     * it.
     */
    private suspend fun warmCacheLocked(positionMs: Long) {
        for (sheetUrl in getAllThumbnailSheetUrls(positionMs = positionMs)) {
            downloadSheet(sheetUrl)
                .await()
        }
    }

    /**
     * Bounds are inclusive on both ends; with no custom size set, every event passes.
     */
    private fun withinCustomThumbnailSize(
        thumbnailDataEvent: ThumbnailDataEvent,
        configuration: ThumbnailConfiguration
    ): Boolean {
        val customThumbnailSize = configuration.customThumbnailSize ?: return true

        return when {
            thumbnailDataEvent.thumbnailWidth < customThumbnailSize.minWidth -> false
            thumbnailDataEvent.thumbnailHeight < customThumbnailSize.minHeight -> false
            thumbnailDataEvent.thumbnailWidth > customThumbnailSize.maxWidth -> false
            thumbnailDataEvent.thumbnailHeight > customThumbnailSize.maxHeight -> false
            else -> true
        }
    }

    /**
     * A null receiver yields an empty map, which filterByQuality turns into an empty list.
     */
    private fun List<ThumbnailDataEvent>?.groupByThumbnailWidth() =
        this?.groupBy { it.thumbnailWidth } ?: emptyMap()

    companion object {
        const val TAG = "ThumbnailManager"
    }
}
