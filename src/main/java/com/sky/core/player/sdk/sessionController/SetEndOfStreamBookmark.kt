/*
 * Computes the end-of-stream bookmark from the current position, the seekable range end and, only
 * for a DownloadSessionItem, the credits start. It then stores the bookmark, ignoring success and
 * logging failures through BookmarkErrorLogger, and reports it.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.data.DownloadSessionItem

/**
 * Computes the end-of-stream bookmark and persists it via [Completable] + error logger.
 */
internal class SetEndOfStreamBookmark(
    private val controller: SessionControllerImpl,
) : () -> Unit {

    override fun invoke() {
        val currentPositionMs = controller.currentPositionInMilliseconds
        // Null for any other session item type, so no credits position is passed on.
        val startOfCreditsInMilliseconds = (controller.sessionItem as? DownloadSessionItem)
            ?.startOfCreditsInMilliseconds
        val bookmark = controller.computeEndOfStreamBookmark(
            currentPositionMs,
            controller.currentSeekableTimeRange.end,
            startOfCreditsInMilliseconds,
        )
        controller.bookmarkService.setBookmark(
            controller.sessionItem,
            bookmark,
            Completable(IgnoreUnitResult, BookmarkErrorLogger(controller)),
        )
        // Reports the computed bookmark, not the raw position.
        controller.notifyOnBookmarkSet(bookmark)
    }
}
