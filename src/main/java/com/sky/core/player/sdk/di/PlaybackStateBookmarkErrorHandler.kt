/*
 * Turns a failed playback state change bookmark into a controller warning with a fixed message.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.bookmark.BookmarkException
import com.sky.core.player.sdk.exception.OvpException

internal class PlaybackStateBookmarkErrorHandler(
    private val parent: PlaybackStateBookmarkAction
) : (BookmarkException) -> Unit {
    override fun invoke(it: BookmarkException) {
        val cause = it.cause
        // An OvpException cause supplies its status code as the warning code, so 404 becomes
        // "404"; any other cause, or none, gives BMC.
        parent.controller.notifyWarning(
            code = if (cause is OvpException) "${cause.statusCode}" else "BMC",
            message = "playbackStateChange bookmark failed"
        )
    }
}
