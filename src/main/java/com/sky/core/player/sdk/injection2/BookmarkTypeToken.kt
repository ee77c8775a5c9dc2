package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.bookmark.BookmarkManager
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference captures BookmarkManager as a full type token for Kodein lookups.
 */
@Suppress("unused")
class BookmarkTypeToken : TypeReference<BookmarkManager>()
