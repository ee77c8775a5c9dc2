/*
 * Hands the current playback position to the bookmark service, with a no-op success handler and
 * BookmarkFailureWarning for errors, then reports it via notifyOnBookmarkSet.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.Completable

/** Saves the current position as a bookmark. */
internal class SetCurrentPositionBookmark(
    private val controller: SessionControllerImpl,
) : () -> Unit {

    override fun invoke() {
        // Read once so the stored and reported values match.
        val position = controller.currentPositionInMilliseconds
        controller.bookmarkService.setBookmark(
            controller.sessionItem,
            position,
            Completable(BookmarkSuccessCallback, BookmarkFailureWarning(controller)),
        )
        controller.notifyOnBookmarkSet(position)
    }
}
