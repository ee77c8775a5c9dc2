/*
 * Bookmarks the raw timeline position on a playback state change when the bookmark state allows
 * it, without the clamping that BookmarkSetAction applies. Success is logged by
 * PlaybackStateBookmarkLogger, and failure goes to PlaybackStateBookmarkErrorHandler.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.Completable

internal class PlaybackStateBookmarkAction(
    val controller: SessionController
) : () -> Unit {
    override fun invoke() {
        if (controller.bookmarkState.isBookmarkable()) {
            controller.ovpService.setBookmark(
                controller.sessionItem,
                controller.timeline.position,
                Completable(
                    onComplete = PlaybackStateBookmarkLogger,
                    onError = PlaybackStateBookmarkErrorHandler(this)
                )
            )
        }
    }
}
