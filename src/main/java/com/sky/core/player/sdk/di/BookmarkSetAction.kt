/*
 * Saves the current playback position as a bookmark through the OVP service when the bookmark
 * state allows it. The position is clamped first. Failures go to BookmarkErrorHandler, and success
 * is ignored.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.data.DownloadSessionItem

internal class BookmarkSetAction(
    val controller: SessionController
) : () -> Unit {
    override fun invoke() {
        if (controller.bookmarkState.isBookmarkable()) {
            val position = controller.timeline.position
            val sessionItem = controller.sessionItem
            // Only a download session item supplies a start of credits; for any other item, null
            // is passed to clampPosition.
            val startOfCredits = (sessionItem as? DownloadSessionItem)?.startOfCreditsInMilliseconds
            val clampedPosition = controller.clampPosition(
                currentPosition = position,
                totalDuration = controller.bookmarkService.duration,
                startOfCredits = startOfCredits
            )
            controller.ovpService.setBookmark(
                sessionItem,
                clampedPosition,
                Completable(
                    onComplete = NoOpUnitCallback,
                    onError = BookmarkErrorHandler(this)
                )
            )
        }
    }
}
