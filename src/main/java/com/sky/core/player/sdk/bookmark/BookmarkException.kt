/*
 * Exception carrying a bookmark failure message and its cause, both forwarded to Exception.
 */
package com.sky.core.player.sdk.bookmark

data class BookmarkException(
    val msg: String,
    override val cause: Throwable?
) : Exception(msg, cause)
