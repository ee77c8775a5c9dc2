/*
 * Error callback for the bookmark written by BookmarkSetAction, reporting a failure to the
 * controller as a warning with code BMC.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.bookmark.BookmarkException

internal class BookmarkErrorHandler(
    private val parent: BookmarkSetAction
) : (BookmarkException) -> Unit {
    override fun invoke(error: BookmarkException) {
        // Falls back to a fixed text when the exception has no message.
        val message = error.message ?: "Failed to set bookmark"
        parent.controller.notifyWarning("BMC", message)
    }
}
