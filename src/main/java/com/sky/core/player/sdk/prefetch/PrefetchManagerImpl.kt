/*
 * Prefetches a time range of a stream into a cache so later playback can read from it. `start`
 * resolves the URL and transport, then prepares a `DownloadHelper` with a `PrefetchCallback`. When
 * preparation finishes, that callback runs a `PrefetchTrackSelector`, which hands a
 * `TrackSelectionHandler` or `PrefetchErrorHandler` the outcome. The success handler builds a DASH
 * or HLS segment downloader for the range, runs it in a coroutine and reports through the caller's
 * callback. The URL, helper, downloader and job live in instance fields, so each `start`
 * overwrites the previous prefetch's state, and `stop` acts on whatever was stored last.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.common.model.PlaybackModels

import android.net.Uri

import com.comcast.helio.offline.DownloadTracker
import com.comcast.helio.offline.HelioSegmentDownloader
import com.comcast.helio.source.Sources
import com.comcast.helio.source.dash.DashSegmentDownloader
import com.comcast.helio.source.dash.HelioDashManifestParser
import com.comcast.helio.source.hls.HlsSegmentDownloader
import com.comcast.helio.source.hls.SignalCompletedPlaylistParser
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.Downloader
import com.google.android.exoplayer2.offline.FilteringManifestParser
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadTrackSelector
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.downloads.DownloadUtil

import java.io.File
import java.io.IOException
import java.util.concurrent.Executor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Dependencies are Kodein property delegates, looked up by type and, where given, by tag when
 * first read.
 */
class PrefetchManagerImpl(kodein: DI) : PrefetchManager {

    private val tag = "PrefetchManagerImpl"
    private val downloadTracker: DownloadTracker by kodein.instance()
    private val downloadUtil: DownloadUtil by kodein.instance()
    /**
     * Both segment downloaders write through this factory, and `stop` clears the cache behind it.
     */
    private val cacheDataSourceFactory: CacheDataSource.Factory by kodein.instance(tag = "prefetch_storage_cache")
    private val cacheDirectory: File by kodein.instance(tag = "prefetch")
    private val ioScope: CoroutineScope by kodein.instance(tag = "ASYNC_COROUTINE_SCOPE")
    private val executor: Executor by kodein.instance(tag = "prefetch_executor")

    private var prefetchEventListener: PrefetchEventListener? = null

    /**
     * Set by `start`, then read by the download coroutine for the success response and by `stop`
     * as the cache key to remove.
     */
    private lateinit var contentUrl: String

    private var downloadHelper: DownloadHelper? = null

    private var segmentDownloader: HelioSegmentDownloader<*>? = null

    private var prefetchJob: Job? = null

    /**
     * Prefetches a partial range of the stream
     * Get an internal prefetch goal of 2700k
     */
    override fun start(
        playoutResponse: PlayoutResponse,
        prefetchStartMs: Long,
        prefetchEndMs: Long,
        overrideUrl: String?,
        listener: PrefetchEventListener?,
        callback: (PrefetchResponse) -> Unit
    ) {

        // A fresh cache event listener is installed on the shared factory on every `start` call.
        cacheDataSourceFactory.setEventListener(PrefetchCacheEventListener())

        prefetchEventListener = listener

        // A non-null override URL wins over the session's stream URL.
        contentUrl = overrideUrl ?: playoutResponse.session.streamUrl
        val transportType: String?

        transportType = when {
            // The asset transport is compared with the enum names and turned into the short type
            // strings that `Sources.toMimeType`, the download tracker and `createDownloader` take.
            playoutResponse.asset?.format?.transport == PlaybackModels.StreamFormat.DASH.name -> {
                "dash"
            }
            playoutResponse.asset?.format?.transport == PlaybackModels.StreamFormat.HLS.name -> {
                "hls"
            }
            playoutResponse.asset?.format?.transport == PlaybackModels.StreamFormat.HSS.name -> {
                "ss"
            }
            else -> {
                val message = "Transport Type: ${playoutResponse.asset?.format?.transport}"
                // An unknown or null transport is reported as Failed before any helper is created.
                callback(PrefetchResponse.Failed(IllegalArgumentException(message)))
                return
            }
        }

        //Media item
        val mediaItem = MediaItem.Builder()
            .setUri(Uri.parse(contentUrl))
            .setMimeType(Sources.toMimeType(transportType))
            .build()

        downloadHelper = downloadTracker.createDownloadHelper(contentUrl, transportType)

        // When the tracker yields no helper, `start` returns without invoking the callback.
        if (downloadHelper == null) return

        downloadHelper?.prepare(
            PrefetchCallback(
                playoutResponse.contentId,
                transportType,
                mediaItem,
                prefetchStartMs,
                prefetchEndMs,
                callback
            )
        )


    }

    inner class PrefetchCallback(
        val contentId: String?,
        val contentType: String,
        val mediaItem: MediaItem,
        val startPosition: Long,
        val endPosition: Long,
        val callback: (PrefetchResponse) -> Unit
    ) : DownloadHelper.Callback {
        override fun onPrepared(helper: DownloadHelper) {
            val trackSelectors: Set<Track> =
                downloadUtil.tracksFromDownloadHelper(helper, false)
            // The selector gets `LOWEST_BITRATE` and completes the `Completable` with either the
            // selection handler or the error handler.
            val trackSelector: DownloadTrackSelector = PrefetchTrackSelector(LOWEST_BITRATE)

            trackSelector.onTrackSelectionRequested(
                trackSelectors,
                Completable(TrackSelectionHandler(helper, this), PrefetchErrorHandler(helper, this))
            )
        }

        /**
         * The helper is released before the failure is reported.
         */
        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            helper.release()
            callback(PrefetchResponse.Failed(e))
        }

        // Smooth streaming and unknown content types have no segment downloader
        fun createDownloader(
            mediaItem: MediaItem,
            contentType: String
        ): HelioSegmentDownloader<*>? {
           return when (contentType) {
                "dash" -> {
                    val dashManifestParser = HelioDashManifestParser(null, false, false, null, 30)

                    // `startPosition` and `endPosition` are the range bounds given to `start` and
                    // limit what the downloader fetches.
                    DashSegmentDownloader(
                        mediaItem,
                        dashManifestParser,
                        cacheDataSourceFactory,
                        executor,
                        startPosition,
                        endPosition
                    )
                }
                "hls" -> {
                    val manifestParser = SignalCompletedPlaylistParser(HlsPlaylistParser(), null)
                    // With null stream keys, the filtering parser returns each playlist
                    // unfiltered.
                    val wrappedManifestParser = FilteringManifestParser(manifestParser, null)
                    HlsSegmentDownloader(
                        mediaItem,
                        wrappedManifestParser, cacheDataSourceFactory,
                        executor,
                        startPosition,
                        endPosition
                    )
                }
                else -> {
                    // For "ss", `segmentDownloader` becomes null, so the download coroutine
                    // downloads nothing and still reports Success.
                    null
                }
            }
        }
    }

    /**
     * Downloads and stores the media
     */
    inner class TrackSelectionHandler(
        val downloadHelper: DownloadHelper,
        val callback: PrefetchCallback
    ) :
        Function1<String, Unit> {
        override fun invoke(description: String) {

            // Stored in the field so that `stop` can cancel it.
            segmentDownloader = callback.createDownloader(callback.mediaItem, callback.contentType)

            val downloadProgressListener = PrefetchProgressLogger(tag, description)

            // The helper is only needed for preparation and track selection, so it is released
            // before the download starts.
            downloadHelper.release()

            // The job is kept so that `stop` can cancel it. The callback is invoked from the IO
            // scope, not from the caller's thread.
            prefetchJob = ioScope.launch {
                try {
                    segmentDownloader?.download(downloadProgressListener)
                } catch (e: Exception) {
                    // Any Exception from the download is reported as Failed, and the success
                    // response below is not built.
                    callback.callback(PrefetchResponse.Failed(e))
                    return@launch
                }
                // A minimal response carries the content URL, content id and the short transport
                // string ("dash" or "hls") as its format. Every other asset field is empty or
                // zero, and the token is empty.
                val playoutResponse = PlayoutResponse(
                    contentUrl,
                    callback.contentId,
                    PlayoutResponse.Asset("", "", 0, 0, PlayoutResponse.Asset.Format(callback.contentType)),
                    PlayoutResponse.Session(streamUrl = contentUrl, token = ""),
                    null
                )
                callback.callback(PrefetchResponse.Success(playoutResponse))
            }


        }
    }

    /**
     * Besides keeping its own counters, it forwards throttled progress to the listener given to
     * `start`.
     */
    inner class PrefetchProgressLogger(
        private val tag: String,
        private val prefetchDescription: String? = null
    ) : Downloader.ProgressListener {
        private var totalBytesDownloaded = 0L

        private var lastPrintedPercentage = 0

        override fun onProgress(contentLength: Long, bytesDownloaded: Long, percentDownloaded: Float) {
            totalBytesDownloaded += bytesDownloaded

            val percentInt = percentDownloaded.toInt();
            // Below 90%, progress is forwarded only once the whole percentage has risen by at
            // least one since the last report. For example, if the last report was 5, a reading of
            // 5.7 (int 5) is skipped and 6.1 is sent as 6. From 90 upward, every callback is
            // forwarded, and negative values are dropped.
            if (percentInt - lastPrintedPercentage < 1 && percentInt < 90) return

            lastPrintedPercentage = percentInt

            prefetchEventListener?.onProgressUpdate(prefetchDescription, percentInt)
        }
    }

    inner class PrefetchErrorHandler(val downloadHelper: DownloadHelper, val callback: PrefetchCallback) :
        Function1<Exception, Unit> {
        override fun invoke(exception: Exception) {
            val message = "PREFETCH::[Completable Error]:: ${exception.message}"
            // The selection error is wrapped with its message in an IllegalArgumentException and
            // reported before the helper is released.
            callback.callback(PrefetchResponse.Failed(IllegalArgumentException(message)))
            downloadHelper.release()
        }
    }

    /**
     * Cancels the prefetch and, if requested, clears the prefetched (cached) resource
     */
    override fun stop(removeCachedResource: Boolean) {
        // Only the coroutine is cancelled here. The downloader itself is cancelled further down.
        prefetchJob?.cancel()
        if (removeCachedResource) {
            // Cache clearing runs asynchronously in the IO scope, so `stop` returns before it
            // finishes.
            ioScope.launch {
                // Without a cache on the factory, nothing is removed.
                val cache = cacheDataSourceFactory.cache ?: return@launch
                cache.removeResource(contentUrl)

                // After the content URL's resource is removed, the files of every cached span
                // under every remaining key are deleted, not only those for this content.
                cache.keys.forEach {
                    val cachedSpans = cache.getCachedSpans(it)
                    cachedSpans.forEach { cachedSpan ->
                        val cachedSpanFile = cachedSpan.file
                        cachedSpanFile?.delete()
                    }
                }
            }
        }
        segmentDownloader?.cancel()
        // The fields are not cleared, so a later `stop` acts on the same downloader and helper
        // again.
        downloadHelper?.release()
    }

    companion object {
        /**
         * Passed to `PrefetchTrackSelector` as its target when tracks are chosen in `onPrepared`.
         */
        const val LOWEST_BITRATE = 2_700_000
    }
}
