package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.bookmark.BookmarkException
import com.sky.core.player.sdk.exception.OvpException

/**
 * Posts a warning when a playback-state-driven bookmark fails, tagged with the OVP status code
 * when the cause carries one.
 */
internal class BookmarkFailureWarning(
    private val controller: SessionControllerImpl,
) : (BookmarkException) -> Unit {

    override fun invoke(e: BookmarkException) {
        // An OvpException cause supplies its status code as the tag; any other or null cause uses
        // BMC.
        val tag = when (val cause = e.cause) {
            is OvpException -> cause.statusCode.toString()
            else -> "BMC"
        }
        controller.notifyWarning(tag, "playbackStateChange bookmark failed")
    }
}
