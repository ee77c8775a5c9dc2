/*
 * Reports a bookmark failure as a controller warning tagged "BMC".
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.bookmark.BookmarkException

/**
 * Maps a [BookmarkException] to a warning notification.
 */
internal class BookmarkErrorLogger(
    private val controller: SessionControllerImpl,
) : (BookmarkException) -> Unit {

    override fun invoke(e: BookmarkException) {
        // A null exception message falls back to fixed text.
        controller.notifyWarning("BMC", e.message ?: "Failed to set bookmark")
    }
}
