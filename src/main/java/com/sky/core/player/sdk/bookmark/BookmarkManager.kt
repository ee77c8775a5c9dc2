/*
 * Saves a playback position for a session, choosing a route by the session's kind. Streamed OVP
 * sessions go to the remote bookmark service, with success and failure handlers translating its
 * callbacks onto the caller's completable. Downloaded sessions are written to the local offline
 * database through the thread scope. Raw sessions, and OVP sessions that are neither VOD nor full
 * event replays, are ignored, so this class gives their completable no callback.
 */
package com.sky.core.player.sdk.bookmark

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.Bookmark
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.RawSessionItem
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.db.OfflineInfo
import com.sky.core.player.sdk.db.OfflineStoreImpl
import com.sky.core.player.sdk.ovp.SessionOperations
import org.kodein.di.DI
import org.kodein.di.instance

class BookmarkManager(injector: DI) {
    /**
     * Kodein resolves these from the injector lazily, on first use rather than at construction.
     */
    private val ovpService: SessionOperations by injector.instance()
    private val threadScope: ThreadScope by injector.instance()
    private val clock: Clock by injector.instance()
    private val databases: OfflineStoreImpl by injector.instance()

    fun saveBookmark(
        sessionItem: SessionItemWrapper,
        time: Long,
        completable: Completable<Unit, BookmarkException>
    ) {
        when (sessionItem) {
            is OvpSessionItem -> saveVodBookmark(
                sessionItem,
                time,
                completable
            )
            is DownloadSessionItem -> saveDownloadBookmark(
                sessionItem,
                time,
                completable
            )
            is RawSessionItem -> { }
        }
    }

    private fun saveVodBookmark(
        item: OvpSessionItem,
        time: Long,
        completable: Completable<Unit, BookmarkException>
    ) = when (item.playbackType) {
        PlaybackType.VOD,
        PlaybackType.FullEventReplay ->
            ovpService.setBookmark(
                item,
                time,
                Completable(
                    BookmarkSuccessHandler(completable),
                    BookmarkFailureHandler(completable)
                )
            )
        else -> {}
    }

    private fun saveDownloadBookmark(
        item: DownloadSessionItem,
        time: Long,
        completable: Completable<Unit, BookmarkException>
    ) {
        val downloadItem = item.item
        threadScope.runInBackgroundBlocking {
            // The save time comes from the injected clock and records when the bookmark was taken,
            // separate from the playback position.
            val bookmark = Bookmark(time, clock.now())
            val offlineInfo = OfflineInfo(
                downloadItem.contentId,
                bookmark.time.toInt(),
                bookmark.saveTime
            )
            databases.store.let {
                it.offlineInfoDao.save(offlineInfo)
                // Completion is reported only after the DAO save returns, so an exception thrown
                // by save skips this callback.
                completable.onComplete(Unit)
            }
        }
    }
}
