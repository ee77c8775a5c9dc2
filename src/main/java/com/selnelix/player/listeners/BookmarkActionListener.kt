/*
 * Single-callback interface, usable as a lambda, that reports a bookmark state.
 */
package com.selnelix.player.listeners

fun interface BookmarkActionListener {
    fun onBookmarkToggled(bookmarked: Boolean)
}
