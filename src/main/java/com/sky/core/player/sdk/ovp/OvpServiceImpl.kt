/*
 * Routes player session requests by the runtime kind of the session item: OVP items go to the
 * injected OvpIntegration, raw items become a playout response built from their own URLs, and
 * download items are built from stored offline data. For OVP items, startStreamReporting opens a
 * bookmark queue that setBookmark feeds and stop cancels. A debounce coroutine holds back bursts
 * of bookmarks, so only the latest one after a quiet period reaches the integration.
 */
package com.sky.core.player.sdk.ovp

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.DownloadResponse
import com.sky.core.player.sdk.common.model.PlaybackModels
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.RawSessionItem
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.db.OfflineStoreImpl
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * General OVP operations.
 */
class OvpServiceImpl(private val ovpIntegrationProvider: OvpIntegration, kodein: DI) : SessionOperations {

    /**
     * Resolved from the DI container; ioScope runs both the debounce coroutine and the forwarding
     * coroutine.
     */
    private val clock: Clock by kodein.instance()
    private val databases: OfflineStoreImpl by kodein.instance()
    private val ioScope: CoroutineScope by kodein.instance("ASYNC_COROUTINE_SCOPE")

    /**
     * Queue of bookmark requests. It is null until stream reporting first starts for an OVP item
     * and closed after stop, so setBookmark drops requests outside that window.
     */
    private var commandChannel: Channel<SetBookmarkArgs>? = null

    /**
     * Cancels any earlier queue first so that its loop stops before a new pair of coroutines
     * starts; each call gives a fresh queue.
     */
    private fun startCommandLoop() {
        cancelCommandChannel()
        // The channel is unlimited, so trySend never rejects a request while the channel is open.
        commandChannel = Channel(Channel.UNLIMITED)
        // Forward debounced bookmark requests to the integration
        ioScope.launch {
            // A request reaches dispatchBookmark only after BOOKMARK_FREQUENCY_MS passes without a
            // newer request.
            val debounced = debounce(commandChannel!!, APIConfig.BOOKMARK_FREQUENCY_MS)
            for (args in debounced) {
                dispatchBookmark(args)
            }
        }
    }

    private fun cancelCommandChannel() {
        commandChannel?.cancel()
    }

    /**
     * Chooses where the playout response comes from by the item's runtime kind; every branch
     * answers through completable, either at once or later through the integration.
     */
    override fun download(sessionItem: SessionItemWrapper, metadata: SessionMetadata?, completable: Completable<in PlayoutResponse, in Exception>) {
        when (sessionItem) {
            is OvpSessionItem -> dispatchPlayback(completable, sessionItem, metadata)
            is RawSessionItem -> downloadOfflineAsset(completable, sessionItem)
            is DownloadSessionItem -> downloadItem(sessionItem, completable)
        }
    }

    private fun downloadItem(
            sessionItem: DownloadSessionItem,
            completable: Completable<in PlayoutResponse, in Exception>
    ) {
        // Checked first because the protection model needs a non-null DRM type; a missing one ends
        // the request with an error before the database is read.
        if (sessionItem.drmType == null) {
            completable.onError(IllegalAccessException("DrmType is required"))
            return
        }

        val assetId = sessionItem.item.assetId
        val contentId = sessionItem.item.contentId
        val drmType = sessionItem.drmType!!
        val transport = sessionItem.item.transport

        val protection = PlaybackModels.Protection(drmType, assetId, licenceToken = null, userId = null)

        val mgmt = sessionItem.item.let { PlaybackModels.StreamSession.OriginalSession(it.url, "") }

        // Stored bookmark for this content from the offline database; when no record exists,
        // bookmark stays null and the response carries none.
        val bookmarkValue = databases.store.offlineInfoDao.findByContentId(contentId)?.bookmark

        val bookmark = bookmarkValue?.let { PlaybackModels.Bookmark2(positionMS = bookmarkValue.toLong()) }
        // No CDN endpoints are given; the asset carries only the transport name as its format.
        val manifestUrls = emptyList<PlaybackModels.Cdn>()
        val metaData = sessionItem.item.offlineMetaData
        val capabilities = PlaybackModels.Capabilities(
                transport = transport.name
        )
        val asset = PlaybackModels.Asset(endpoints = manifestUrls,
                format = capabilities)
        // Only PlaybackType.Download yields a DownloadResponse; any other type, null included, is
        // reported as an error.
        when (sessionItem.playbackType) {
            PlaybackType.Download -> {
                val response = DownloadResponse(mgmt, protection, asset, recordId = sessionItem.recordId,
                        offlineData = metaData, bookmark = bookmark)
                completable.onComplete(response)
            }
            else -> {
                completable.onError(IllegalAccessException("Unhandled asset type ${sessionItem.playbackType?.name}"))
            }
        }
    }

    private fun downloadOfflineAsset(completable: Completable<in PlayoutResponse, in Exception>, sessionItem: RawSessionItem) {
        try {
            // requireNotNull throws IllegalArgumentException for a missing URL list, playback type
            // or DRM type, and the catch turns that into an onError call; null entries inside the
            // list are dropped instead.
            val result = PlayoutResponse.fromStreamUrls(
                    requireNotNull(sessionItem.manifestUrls).filterNotNull(),
                    requireNotNull(sessionItem.playbackType),
                    requireNotNull(sessionItem.drmType),
                    sessionItem.licenseAcquisitionUrl
            )
            completable.onComplete(result)
        } catch (e: IllegalArgumentException) {
            completable.onError(e)
        }
    }

    private fun dispatchPlayback(completable: Completable<in PlayoutResponse, in Exception>, sessionItem: OvpSessionItem, metadata: SessionMetadata?) {
        // Adapter that passes the integration's result or error straight on to the caller's
        // completable.
        val playoutCompletable = Completable<PlayoutResponse, Exception>({ completable.onComplete(it) }, { completable.onError(it) })
        when (sessionItem.playbackType) {
            PlaybackType.Linear -> ovpIntegrationProvider.loadLinear(sessionItem, metadata, playoutCompletable)
            PlaybackType.Preview -> ovpIntegrationProvider.loadPreview(sessionItem, metadata, playoutCompletable)
            // Three playback types share the VOD loader.
            PlaybackType.VOD, PlaybackType.Clip, PlaybackType.FullEventReplay -> ovpIntegrationProvider.loadVod(sessionItem, metadata, playoutCompletable)
            PlaybackType.SingleLiveEvent -> ovpIntegrationProvider.loadSingleLiveEvent(sessionItem, metadata, playoutCompletable)
            else -> completable.onError(IllegalAccessException("Unhandled asset type ${sessionItem.playbackType.name}"))
        }
    }

    /**
     * Only OVP items report position and start the bookmark queue; raw and download items complete
     * at once with Unit.
     */
    override fun startStreamReporting(sessionItem: SessionItemWrapper, streamPosition: () -> Int, callback: Completable<in Unit, in OvpException>) {
        when (sessionItem) {
            is OvpSessionItem -> {
                ovpIntegrationProvider.reportStreamPosition(streamPosition, callback)
                startCommandLoop()
            }
            is RawSessionItem,
            is DownloadSessionItem -> callback.onComplete(Unit)
        }
    }

    /**
     * Non-OVP items need no teardown. Cancelling the queue ends the bookmark coroutines, and later
     * setBookmark calls see a closed channel and are dropped until reporting starts again.
     */
    override fun stop(sessionItem: SessionItemWrapper) {
        if (sessionItem is OvpSessionItem) {
            ovpIntegrationProvider.stopSession()
            cancelCommandChannel()
        }
    }

    override fun setBookmark(sessionItem: OvpSessionItem, bookmark: Long, callback: Completable<in Unit, in OvpException>) {
        commandChannel?.apply {
            if (!isClosedForReceive) {
                // The timestamp is taken when the request is made, not when it is dispatched, so a
                // debounced bookmark keeps the clock value from when it was set.
                trySend(SetBookmarkArgs(sessionItem, bookmark, clock.now(), callback))
            }
        }
    }

    private fun dispatchBookmark(args: SetBookmarkArgs) {
        ovpIntegrationProvider.setBookmark(
                sessionItem = args.sessionItem,
                bookmark = args.bookmark,
                timestamp = args.timestamp,
                callback = args.callback
        )
    }

    /**
     * Emits a value only after timeout milliseconds pass with no newer input.
     */
    private fun <T> debounce(inputChannel: ReceiveChannel<T>, timeout: Long): ReceiveChannel<T> {
        // Conflated, so while the forwarder is busy an unread value is overwritten by a newer one.
        val outputChannel = Channel<T>(Channel.CONFLATED)
        // The loop has no exit of its own. It ends when a receive throws, for example after the
        // input channel is cancelled, and the completion handler then closes the output so the
        // consumer's for loop finishes.
        ioScope.launch {
            // Waits for the first value before any timeout starts.
            var value: T = inputChannel.receive()
            while (true) {
                select<Boolean> {
                    // No new value arrived within the timeout: emit the held value, then block for
                    // the next one, so an idle queue emits nothing more.
                    onTimeout(timeout) {
                        outputChannel.trySend(value)
                        if (!inputChannel.isClosedForReceive) {
                            value = inputChannel.receive()
                        }
                        true
                    }
                    // A newer value replaces the held one and the select restarts the full
                    // timeout. For example, with a 1000 ms timeout, values at 0 and 400 ms give
                    // one emission, of the second value, at about 1400 ms.
                    inputChannel.onReceive {
                        value = it
                        true
                    }
                }
            }
        }.invokeOnCompletion { outputChannel.close() }
        return outputChannel
    }

    /**
     * Holds everything needed to replay one setBookmark call on the integration later, including
     * the caller's callback.
     */
    data class SetBookmarkArgs(
            val sessionItem: OvpSessionItem,
            val bookmark: Long,
            val timestamp: Long,
            val callback: Completable<in Unit, in OvpException>
    )

    companion object
}
