/*
 * Routes playback-parameter, heartbeat, bookmark and download requests for session items either to
 * an OVP integration provider or answers them locally. getPlaybackParameters branches on the
 * session item kind: OVP items go to the provider according to their asset type, raw items are
 * built from their own URLs, and download items are assembled from the stored item plus a bookmark
 * from the offline database. Bookmarks are forwarded only through a conflated channel that
 * startHeartbeat creates for OVP items and stopHeartbeat cancels. A coroutine on the injected IO
 * scope debounces them. Results and errors are reported through the Completable passed in.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.ovp.DownloadResponse
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.RawSessionItem
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.sessionController.SessionCapabilitiesArgs
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.Capabilities

import kotlin.Unit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Clock, databases and the IO scope are declared with Kodein's `by instance()` delegate, so each
 * is looked up in the container when first used rather than at construction.
 */
internal class OVPServiceImpl(
    private val ovpIntegrationProvider: OVPIntegrationProvider,
    private val kodein: DI
) : OVPService {

    /**
     * One queued bookmark call. The timestamp is taken when setBookmark runs, so the provider
     * receives the request time even though forwarding happens at least ten seconds later.
     */
    internal data class SetBookmarkArgs(
        val sessionItem: OvpSessionItem,
        val bookmark: Long,
        val timestamp: Long,
        val callback: Completable<Unit, OvpException>
    )

    /**
     * Null until startHeartbeat runs for an OVP item. While it is null, setBookmark drops requests
     * without invoking their callback.
     */
    private var bookmarkQueue: Channel<SetBookmarkArgs>? = null
    private val clock: Clock by kodein.instance()
    private val databases: SdkDatabases by kodein.instance()
    private val ioScope: CoroutineScope by kodein.instance(tag = "ASYNC_COROUTINE_SCOPE")

    companion object {
        // 10 * 1000L = 10,000 ms, so each received bookmark waits ten seconds before it may be
        // forwarded.
        internal const val SET_BOOKMARK_DEBOUNCE_MS = 10 * 1000L
    }

    override fun setBookmark(
        sessionItem: OvpSessionItem,
        bookmark: Long,
        callback: Completable<Unit, OvpException>
    ) {
        // trySend does not suspend. On a conflated channel, a newer value replaces one not yet
        // received, and the replaced request's callback is never called. For example, bookmarks
        // 100 and 105 sent back to back before the loop receives leave only 105.
        bookmarkQueue?.run {
            val millisNow = clock.now()
            trySend(SetBookmarkArgs(sessionItem, bookmark, millisNow, callback))
        }
    }

    private fun internalSetBookmark(args: SetBookmarkArgs) {
        ovpIntegrationProvider.setBookmark(
            args.sessionItem,
            args.bookmark,
            args.timestamp,
            args.callback
        )
    }

    override fun getPlaybackParameters(
        sessionItem: SessionItem,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata?,
        journeyContext: JourneyContext?,
        shouldFetchVideoMetadata: Boolean,
        completable: Completable<PlayoutResponse, Exception>
    ) {
        // Only the three handled subtypes are dispatched, each to its own builder. All of them
        // answer through the completable.
        when (sessionItem) {
            is OvpSessionItem -> getOvpPlaybackParameters(
                completable,
                sessionItem,
                sessionOptions,
                sessionMetadata,
                journeyContext,
                shouldFetchVideoMetadata
            )

            is RawSessionItem -> getRawPlaybackParameters(completable, sessionItem)
            is DownloadSessionItem -> getDownloadPlaybackParameters(sessionItem, completable)
        }
    }

    override fun startHeartbeat(
        sessionItem: SessionItem,
        streamPosition: () -> Int,
        callback: Completable<Unit, OvpException>
    ) {
        // Raw and download items have no heartbeat, so their callback completes at once and no
        // bookmark queue is created.
        when (sessionItem) {
            is OvpSessionItem -> {
                ovpIntegrationProvider.sendHeartbeat(streamPosition, callback)
                // The queue is built after the heartbeat starts. setUpBookmarkQueue cancels any
                // earlier channel first, so repeated starts leave one active consumer loop.
                setUpBookmarkQueue()
            }
            is RawSessionItem -> callback.onComplete(Unit)
            is DownloadSessionItem -> callback.onComplete(Unit)
        }
    }

    override fun stopHeartbeat(sessionItem: SessionItem) {
        // Only OVP items started a heartbeat and a queue, so other kinds need nothing stopped.
        when (sessionItem) {
            is OvpSessionItem -> {
                ovpIntegrationProvider.stopHeartbeat()
                tearDownBookmarkQueue()
            }

            else -> Unit
        }
    }

    override fun initiateDownload(
        contentID: String,
        maxBitRate: Int?,
        callback: Completable<InitiateDownloadResponse, OvpException>
    ) {
        ovpIntegrationProvider.initiateDownload(
            contentID,
            maxBitRate,
            callback
        )
    }

    override fun finaliseDownload(
        transactionId: String,
        callback: Completable<String, OvpException>
    ) {
        ovpIntegrationProvider.finaliseDownload(
            transactionId,
            callback
        )
    }

    override fun cancelDownload(
        transactionId: String,
        callback: Completable<String, OvpException>
    ) {
        ovpIntegrationProvider.cancelDownload(
            transactionId,
            callback
        )
    }

    /**
     * Deletion maps to the provider's confirmSingleDeleteDownload call, passing the transaction id
     * and callback through.
     */
    override fun deleteSingleDownload(
        transactionId: String,
        callback: Completable<String, OvpException>
    ) {
        ovpIntegrationProvider.confirmSingleDeleteDownload(
            transactionId,
            callback
        )
    }

    private fun setUpBookmarkQueue() {
        // Cancelling the previous channel ends its consumeEach loop and discards any update still
        // buffered or waiting in its delay.
        tearDownBookmarkQueue()
        // CONFLATED keeps only the latest unreceived value. Together with the isEmpty check after
        // the delay, this lets a steady stream of updates forward just the last one.
        bookmarkQueue = Channel<SetBookmarkArgs>(capacity = Channel.CONFLATED).also {
            ioScope.launch {
                // Debounce bookmark updates before passing them to the OVP integration
                it.consumeEach { bookmarkArgs ->
                    delay(SET_BOOKMARK_DEBOUNCE_MS)
                    // After the wait, the held update is forwarded only when no newer update
                    // arrived meanwhile; otherwise the newer one, left in the conflated buffer,
                    // is received next and waits in turn. When the channel was cancelled nothing
                    // is sent. This checks the channel this loop consumes.
                    if (it.isEmpty) {
                        // Example: an update at 0 s is received, and another arrives at 3 s. At 10
                        // s the first is skipped because the buffer holds the second. The second
                        // is then received and forwarded at 20 s if nothing newer came.
                        internalSetBookmark(bookmarkArgs)
                    }
                }
            }
        }
    }

    /**
     * The field keeps the cancelled channel, so later setBookmark calls reach a channel that no
     * longer accepts values.
     */
    private fun tearDownBookmarkQueue() {
        bookmarkQueue?.cancel()
    }

    private fun getRawPlaybackParameters(
        callback: Completable<PlayoutResponse, Exception>,
        sessionItem: RawSessionItem
    ) {
        // Only IllegalArgumentException from building the response is turned into onError. Any
        // other exception reaches the caller of getPlaybackParameters.
        try {
            val playoutResponse = PlayoutResponse.fromUrlAndType(
                sessionItem.manifestUrls,
                sessionItem.assetType,
                sessionItem.drmType,
                sessionItem.licenseAcquisitionUrl,
            )
            callback.onComplete(playoutResponse)
        } catch (e: IllegalArgumentException) {
            callback.onError(e)
        }
    }

    private fun getDownloadPlaybackParameters(
        sessionItem: DownloadSessionItem,
        callback: Completable<PlayoutResponse, Exception>
    ) {
        // A download item without a DRM type is rejected through onError before the database is
        // read.
        sessionItem.drmType?.let { drmType ->
            val downloadItem = sessionItem.item
            // The licence URL comes from the offline metadata entry "key-drm-license-url" and is
            // null when that entry is absent.
            val protection = PlaybackModels.Protection(
                drmType,
                downloadItem.assetId,
                null,
                null,
                downloadItem.offlineMetadata()?.get("key-drm-license-url")
            )

            val sessionIds = OVP.Session.SessionIds(
                downloadItem.url
            )
            // The offline database is read synchronously on the calling thread. When no row
            // matches the content id, the bookmark is null.
            val bookmark = databases.offlineDb.offlineInfoDao().get(sessionItem.item.contentId)
                ?.let { PlaybackModels.Bookmark2(it.bookmark) }

            // The asset carries an empty first list and a manifest built only from the transport's
            // enum name.
            val asset = PlaybackModels.Asset(
                emptyList(),
                OVP.Manifest(
                    downloadItem.transport.name,
                )

            )

            // Of the asset types, only Download yields a DownloadResponse. Every other type is
            // reported as an error even when a DRM type is present.
            when (sessionItem.assetType) {
                PlaybackType.Download -> callback.onComplete(
                    DownloadResponse(
                        sessionIds = sessionIds,
                        drm = protection,
                        asset = asset,
                        bookmark = bookmark,
                        offlineDownloadedId = sessionItem.recordId,
                        offlineMetadata = downloadItem.offlineMetadata(),
                        contentId = downloadItem.contentId
                    )
                )
                else -> callback.onError(IllegalAccessException("Unhandled asset type ${sessionItem.assetType.name}"))
            }

        } ?: run { callback.onError(IllegalAccessException("DrmType is required")) }
    }


    private fun getOvpPlaybackParameters(
        callback: Completable<PlayoutResponse, Exception>,
        sessionItem: OvpSessionItem,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata?,
        journeyContext: JourneyContext? = null,
        shouldFetchVideoMetadata: Boolean = false
    ) {
        // These lambdas forward to the caller's completable, and the wrapper is what the provider
        // receives.
        val onComplete = { playoutResponse: PlayoutResponse ->
            callback.onComplete(playoutResponse)
        }
        val onError = { e: Exception ->
            callback.onError(e)
        }
        val completable = Completable(
            onComplete = onComplete,
            onError = onError
        )
        // Capabilities are resolved from the container on each call, parameterised by this item
        // and its options.
        val capabilities: Capabilities = kodein.direct.instance(
            tag = "SESSION_CAPABILITIES",
            arg = SessionCapabilitiesArgs(sessionItem, sessionOptions)
        )
        when (sessionItem.assetType) {
            // VOD, Clip and FullEventReplay share the VOD playout request.
            PlaybackType.VOD, PlaybackType.Clip, PlaybackType.FullEventReplay -> {
                ovpIntegrationProvider.getVodPlayoutData(
                    sessionItem,
                    sessionMetadata,
                    journeyContext,
                    shouldFetchVideoMetadata,
                    completable,
                    capabilities
                )
            }
            PlaybackType.Linear -> {
                ovpIntegrationProvider.getLivePlayoutData(
                    sessionItem,
                    sessionMetadata,
                    journeyContext,
                    shouldFetchVideoMetadata,
                    completable,
                    capabilities
                )
            }
            PlaybackType.SingleLiveEvent -> {
                ovpIntegrationProvider.getEventPlayoutData(
                    sessionItem,
                    sessionMetadata,
                    journeyContext,
                    shouldFetchVideoMetadata,
                    completable,
                    capabilities
                )
            }
            PlaybackType.Preview -> {
                // Preview is the only branch that passes neither journey context nor the
                // metadata-fetch flag to the provider.
                ovpIntegrationProvider.getPreviewPlayoutData(
                    sessionItem,
                    sessionMetadata,
                    completable,
                    capabilities
                )
            }
            else -> callback.onError(IllegalAccessException("Unhandled asset type ${sessionItem.assetType.name}"))
        }
    }
}
